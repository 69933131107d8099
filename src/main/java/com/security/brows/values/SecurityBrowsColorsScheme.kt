/*
 * Gathers every colour the screens use into one data class, so a theme is a single value passed
 * down through Compose. LightColorScheme fills it for the light theme. Composables take the light
 * schemes from the getter functions.
 */
package com.security.brows.values

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The screens' colours, one scheme per theme.
 */
data class SecurityBrowsColorsScheme(
    val browsBg: Color,
    val homePageBg: Color,
    val homeTitle: Color,
    val homeTitleSpace: Color,
    val homeTabSpace: Color,
    val homeTabBg: Color,
    val homeTabSelect: Color,
    val homeTableSelect: Color,
    val homeTable: Color,
    val homeBottomText: Color,
    val bottomDialogBg: Color,
    val bottomDialogText: Color,
    val bottomColor: Color,
    val historyItemBg: Color,
    val historyItemTitle: Color,
    val historyItemDesc: Color,
    val pageSearchBorder: Color,
    val pageSearchUrl: Color,
    val pageSearchActionBg: Color,
    val cursorBrush: Color,
    val progressDownloadTitle: Color,
    val progressDownloadResolution: Color,
    val progressDownloadState: Color,
    val progressDownloadStateError: Color,
    val progressPbColor: Color,
    val progressPbtrackColor: Color,
)

/**
 * The light theme's values. A new colour needs a field in the class and a value here, because the
 * constructor has no defaults.
 */
val LightColorScheme = SecurityBrowsColorsScheme(
    browsBg = Color(0xFFF4F6FA),
    homePageBg = Color(0xFFFFFFFF),
    homeTitle = Color(0xFF1B1D22),
    homeTitleSpace = Color(0xFFE2E5EB),
    homeTabSpace = Color(0xFF8C93A1),
    homeTabBg = Color(0xFFFFFFFF),
    homeTabSelect = Color(0xFF2F6BFF),
    homeTableSelect = Color(0xFF2F6BFF),
    homeTable = Color(0xFF8C93A1),
    homeBottomText = Color(0xFF1B1D22),
    bottomDialogBg = Color(0xFFFFFFFF),
    bottomDialogText = Color(0xFF1B1D22),
    bottomColor = Color(0xFFDCE6FF),
    historyItemBg = Color(0xFFFFFFFF),
    historyItemTitle = Color(0xFF1B1D22),
    historyItemDesc = Color(0xFF6B7280),
    pageSearchBorder = Color(0xFF2F6BFF),
    pageSearchUrl = Color(0xFF1B1D22),
    pageSearchActionBg = Color(0xFF2F6BFF),
    cursorBrush = Color(0xFF2F6BFF),
    progressDownloadTitle = Color(0xFF1B1D22),
    progressDownloadResolution = Color(0xFF6B7280),
    progressDownloadState = Color(0xFF1E9E5A),
    progressDownloadStateError = Color(0xFFD93025),
    progressPbColor = Color(0xFF2F6BFF),
    progressPbtrackColor = Color(0xFFDCE1EA),
)

/**
 * Always returns the same LightColorScheme instance, whatever the caller's composition.
 */
@Composable
fun getLightColorScheme(): SecurityBrowsColorsScheme = LightColorScheme

/**
 * Returns LightDrawableScheme, the light theme's drawables, to go with the colours above.
 */
@Composable
fun getLightDrawableScheme(): SecurityBrowsDrawable = LightDrawableScheme

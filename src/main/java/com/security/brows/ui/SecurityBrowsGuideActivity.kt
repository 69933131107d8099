/*
 * Shows a full-screen sequence of guide images that the user taps through, closing the screen
 * after the last one. The companion start method can make launching depend on a private preference
 * flag so the guide appears once. The composable keeps the page index in remembered state and
 * picks the drawable from the theme's drawable scheme. Each tap either advances the index or
 * finishes the activity.
 */
package com.security.brows.ui

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.security.brows.base.SecurityBaseActivity
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable

class SecurityBrowsGuideActivity : SecurityBaseActivity() {

    companion object {
        // Unless forced, the guide is shown only once
        fun start(context: Context, forceShown: Boolean = true) {
            // With the default of true the preference is never read, so the guide always opens.
            if (!forceShown) {
                context.getSharedPreferences("guide_", Context.MODE_PRIVATE).apply {
                    // Because apply is inline, this return leaves start itself, so no activity is
                    // launched. Otherwise the flag is written before startActivity runs.
                    if (getBoolean("has_shown_guide", false)) return
                    edit().putBoolean("has_shown_guide", true).apply()
                }
            }
            context.startActivity(Intent(context, SecurityBrowsGuideActivity::class.java))
        }
    }

    @Composable
    override fun ComposeContent(
        isDarkTheme: Boolean,
        colorsScheme: SecurityBrowsColorsScheme,
        drawableScheme: SecurityBrowsDrawable
    ) {

        // The list is rebuilt on each recomposition from the current drawableScheme, so a theme
        // change swaps the images but keeps the current page.
        val imagesRes = arrayListOf(
            drawableScheme.guide1,
            drawableScheme.guide2,
            drawableScheme.guide3,
            drawableScheme.guide4,
        )
        // The index starts at 0, the first image, and survives recomposition but not recreation of
        // the activity.
        val currentPosition = remember { mutableStateOf(0) }

        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.fillMaxSize()
        ) {
            // An out-of-range index becomes null, in which case nothing is drawn and no tap
            // handler exists. With four images, a tap at index 3 gives 3 + 1 >= 4 and finishes.
            val currentResId = try {
                imagesRes[currentPosition.value]
            } catch (e: Exception) {
                null
            }
            val currentBitmap = currentResId?.let { painterResource(id = it) }
            if (currentBitmap != null) {
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                // Tapping advances to the next page and closes after the last one
                val clickableModifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = rememberRipple(),
                    onClick = {
                        if (currentPosition.value + 1 >= imagesRes.size)
                            finish()
                        else
                            currentPosition.value++
                    }
                )
                // FillBounds stretches the image to the whole screen, ignoring its aspect ratio.
                Image(
                    painter = currentBitmap,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .then(clickableModifier),
                    contentScale = ContentScale.FillBounds
                )
            }
        }
    }
}

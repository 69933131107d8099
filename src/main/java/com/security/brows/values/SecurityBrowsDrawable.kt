/*
 * Bundles Android drawable resource ids for the browser screens into one value type and provides
 * two complete sets of it, one built from the plain resources and one from their _night variants.
 * Screens can hold a single SecurityBrowsDrawable and read every icon from it, so swapping which
 * of the two instances is passed changes all icons at once. The constructor has no default values,
 * so both sets must name every field, and adding a field breaks compilation until both instances
 * supply it.
 */
package com.security.brows.values

import com.lorrodex.videobrowsdownload.R

/**
 * This is only an alias for Int, so the compiler accepts any integer, such as a string or color
 * id, where a drawable id is expected; only the R.drawable references below keep the values
 * pointing at drawables.
 */
typealias DrawableId = Int

/**
 * Every field is a plain resource id, so the data-class equals and hashCode compare two schemes id
 * by id, and copy can derive a variant that overrides a few icons while keeping all the others.
 */
data class SecurityBrowsDrawable(
    val back:DrawableId,
    val guide1:DrawableId,
    val guide2:DrawableId,
    val guide3:DrawableId,
    val guide4:DrawableId,

    // tab widget
    val tabDownN : DrawableId,
    val tabDownP : DrawableId,
    val tabPageN : DrawableId,
    val tabPageP : DrawableId,
    val tabProN : DrawableId,
    val tabProP : DrawableId,

    val copy: DrawableId,
    val search: DrawableId,

    val howToDownload: DrawableId,

    // home download btn
    val downloadDrawable: DrawableId,
    val downloadDisDrawable: DrawableId,
    val homeDrawable: DrawableId,
    // find video
    val playDrawable: DrawableId,
    val videoDrawable: DrawableId,

    // find finish downloading
    val progressFinishDrawable: DrawableId,
    val progressDownloadDrawable: DrawableId,
    val progressPauseDrawable: DrawableId,
    val progressDeleteDrawable: DrawableId,

    //find history
    val historyAllOnDrawable: DrawableId,
    val historyAllDrawable: DrawableId,
    val historyDeleteDrawable: DrawableId,
    val historyLogoDrawable: DrawableId,
    val historyMoreMenuDrawable: DrawableId,

    //find favorite
    val favoriteStarInDrawable: DrawableId , val favoriteStarOutDrawable: DrawableId , val favoriteRenameDrawable: DrawableId ,
    val favoriteCancleDrawable: DrawableId , val favoriteMenuDrawable: DrawableId ,

    //video download
    val videoDownloadCancle: DrawableId,
    val videoNetDrawable: DrawableId,
)

/**
 * Arguments are passed by name, so their order here need not follow the constructor. Each id comes
 * from the generated R class, so a deleted or renamed resource fails the build rather than failing
 * at run time.
 */
val LightDrawableScheme = SecurityBrowsDrawable(

    back = R.drawable.brows_back,

    guide1 = R.drawable.brows_guide_1,
    guide2 = R.drawable.brows_guide_2,
    guide3 = R.drawable.brows_guide_3,
    guide4 = R.drawable.brows_guide_4,

    tabDownN = R.drawable.brows_tab_down_n,
    tabDownP = R.drawable.brows_tab_down_p,
    tabPageN = R.drawable.brows_tab_page_n,
    tabPageP = R.drawable.brows_tab_page_p,
    tabProN = R.drawable.brows_tab_pro_n,
    tabProP = R.drawable.brows_tab_pro_p,

    copy = R.drawable.brows_copy,
    search = R.drawable.brows_saerch,

    howToDownload = R.drawable.brows_how_to_download,

    downloadDrawable = R.drawable.brows_download,
    downloadDisDrawable = R.drawable.brows_download_n,
    homeDrawable = R.drawable.brows_home,
    playDrawable = R.drawable.brows_play,
    videoDrawable = R.drawable.brows_video_download,

    progressFinishDrawable = R.drawable.brows_progress_no_pending,
    progressDownloadDrawable = R.drawable.brows_download_icon,
    progressPauseDrawable = R.drawable.brows_pause_icon,
    progressDeleteDrawable = R.drawable.brows_progress_delete,

    historyAllOnDrawable = R.drawable.brows_history_all_on,
    historyAllDrawable = R.drawable.brows_history_all,
    historyDeleteDrawable = R.drawable.brows_history_delete,
    historyLogoDrawable = R.drawable.brows_history,
    historyMoreMenuDrawable = R.drawable.brows_more_menu,

    favoriteStarInDrawable = R.drawable.brows_favorite_star , favoriteStarOutDrawable = R.drawable.brows_favorite,
    favoriteRenameDrawable = R.drawable.brows_rename , favoriteCancleDrawable = R.drawable.brows_delete_favorite,
    favoriteMenuDrawable = R.drawable.brows_video_menu,

    videoDownloadCancle = R.drawable.brows_video_delete,
    videoNetDrawable = R.drawable.brows_video_net
)

/**
 * Mirrors the light set using the _night resources, except for historyLogoDrawable and
 * favoriteStarInDrawable, which point at the same resources as in LightDrawableScheme, so those
 * two icons look the same in both schemes. historyAllDrawable and historyAllOnDrawable appear in
 * the opposite order from the light set, which makes no difference with named arguments.
 */
val DarkDrawableScheme = SecurityBrowsDrawable(
    back = R.drawable.brows_back_night,
    guide1 = R.drawable.brows_guide_1_night,
    guide2 = R.drawable.brows_guide_2_night,
    guide3 = R.drawable.brows_guide_3_night,
    guide4 = R.drawable.brows_guide_4_night,

    tabDownN = R.drawable.brows_tab_down_n_night,
    tabDownP = R.drawable.brows_tab_down_p_night,
    tabPageN = R.drawable.brows_tab_page_n_night,
    tabPageP = R.drawable.brows_tab_page_p_night,
    tabProN = R.drawable.brows_tab_pro_n_night,
    tabProP = R.drawable.brows_tab_pro_p_night,

    copy = R.drawable.brows_copy_night,
    search = R.drawable.brows_saerch_night,

    howToDownload = R.drawable.brows_how_to_download_night,

    downloadDrawable = R.drawable.brows_download_night,
    downloadDisDrawable = R.drawable.brows_download_n_night,
    homeDrawable = R.drawable.brows_home_night,
    playDrawable = R.drawable.brows_play_night,
    videoDrawable = R.drawable.brows_video_download_night,

    progressFinishDrawable = R.drawable.brows_progress_no_pending_night,
    progressDownloadDrawable = R.drawable.brows_download_icon_night,
    progressPauseDrawable = R.drawable.brows_pause_icon_night,
    progressDeleteDrawable = R.drawable.brows_progress_delete_night,

    historyAllDrawable = R.drawable.brows_history_all_night,
    historyAllOnDrawable = R.drawable.brows_history_all_on_night,
    historyDeleteDrawable = R.drawable.brows_history_delete_night,
    historyLogoDrawable = R.drawable.brows_history,
    historyMoreMenuDrawable = R.drawable.brows_more_menu_night,

    favoriteStarInDrawable = R.drawable.brows_favorite_star , favoriteStarOutDrawable = R.drawable.brows_favorite_night,
    favoriteRenameDrawable = R.drawable.brows_rename_night , favoriteCancleDrawable = R.drawable.brows_delete_favorite_night,
    favoriteMenuDrawable = R.drawable.brows_video_menu_night,

    videoDownloadCancle = R.drawable.brows_video_delete_night,
    videoNetDrawable = R.drawable.brows_video_net_night
)

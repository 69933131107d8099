package style;

import com.kongzue.dialogx.style.MaterialStyle;

/**
 * The look of the player's pop-up menus: DialogX's material style.
 */
public class MenuStyle extends MaterialStyle {
}

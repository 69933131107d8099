/*
 * Base activity for Compose screens. onCreate runs the preContent hook first and then sets the
 * content to the subclass's ComposeContent. It always passes darkTheme false and the light color
 * and drawable schemes, and the two scheme getters also return the light schemes.
 */
package com.security.brows.base

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import com.security.brows.values.SecurityBrowsColorsScheme
import com.security.brows.values.SecurityBrowsDrawable
import com.security.brows.values.getLightColorScheme
import com.security.brows.values.getLightDrawableScheme

abstract class SecurityBaseActivity :ComponentActivity(){
    /**
     * Subclasses can override this to do setup before the composition is set; the default does
     * nothing.
     */
    open fun preContent(){

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        preContent()
        setContent {
            ComposeContent(false, getLightColorScheme(), getLightDrawableScheme())
        }

    }

    @Composable
    abstract fun ComposeContent(darkTheme: Boolean,colorScheme: SecurityBrowsColorsScheme, drawableScheme: SecurityBrowsDrawable)

    @Composable
    fun getColorScheme():SecurityBrowsColorsScheme{
        return getLightColorScheme()
    }
    @Composable
    fun getDrawableScheme():SecurityBrowsDrawable{
        return getLightDrawableScheme()
    }
}

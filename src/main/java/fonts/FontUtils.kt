package fonts

import android.content.Context
import android.graphics.Typeface

/**
 * Typefaces by font name: from the app's assets (fonts/<name>) when there, else the system
 * family of that name. Each is made once.
 */
object FontUtils {
    private val cache = mutableMapOf<String, Typeface>()

    @JvmStatic
    fun getTypeFace(context: Context, fontName: String): Typeface = synchronized(cache) {
        cache.getOrPut(fontName) {
            try {
                Typeface.createFromAsset(context.assets, "fonts/$fontName")
            } catch (e: RuntimeException) {
                Typeface.create(fontName, Typeface.NORMAL)
            }
        }
    }
}

/*
 * Loads Noto Sans typefaces from the app's assets and keeps one instance per file name in a static
 * map. Repeated calls reuse the first Typeface created. The four public getters differ only in the
 * asset name they pass to the shared loader.
 */
package tools;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class ToolsTypeFace {

    // One cached typeface per asset name
    private static final Map<String, Typeface> typefaces = new HashMap<String, Typeface>();

    private static Typeface getTypefaceAsset(Context mContext, String typeName) {
        Typeface typeface = typefaces.get(typeName);
        // On a first request the font is read from assets and cached; later calls with the same
        // name return the cached instance whichever context is passed.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), typeName);
            typefaces.put(typeName, typeface);
        }
        return typeface;
    }

    public static Typeface getNotoRegular(Context mContext) {
        return getTypefaceAsset(mContext, "NotoSans-Regular.ttf");
    }

    public static Typeface getNotoBold(Context mContext) {
        return getTypefaceAsset(mContext, "NotoSans-Bold.ttf");
    }

    public static Typeface getNotoItalic(Context mContext) {
        return getTypefaceAsset(mContext, "NotoSans-Italic.ttf");
    }

    public static Typeface getNotoBoldItalic(Context mContext) {
        return getTypefaceAsset(mContext, "NotoSans-BoldItalic.ttf");
    }
}

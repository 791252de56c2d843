/*
 * Static helpers shared by the app's screens: they fill an ad slot with a banner or a fallback
 * view, apply typefaces and tints, turn drawables into bitmaps, pick car images and tips, and
 * store user preferences. Language, distance unit and fuel unit are kept as strings in one
 * SharedPreferences file, and each load method writes back what it read, so a read also stores a
 * default or reapplies the locale. The id and label methods call those loaders, then map the
 * stored string to an index or display text, with -1 or "-1" for anything not recognised.
 */
package tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.MyGarageApp;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.solmedex.mygarage.ActivityMain;
import com.solmedex.mygarage.BaseActivity;
import com.solmedex.mygarage.R;
import com.tapfortap.Banner;

import controlador.Controller;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import modelo.ExceptionCanNotCreateBBDD;

public class Tools
{

    /**
     * Puts a banner into the slot straight away and makes the slot visible; if the banner later
     * reports failure, the listener swaps it for an inflated coffee view in the same slot.
     */
    public  static void createAd(final RelativeLayout layoutPublicidadHueco, final Activity act, String analyticsKey){
        Banner banner = Banner.create(act, new Banner.BannerListener() {
            @Override
            public void bannerOnReceive(Banner banner) {
            }

            @Override
            public void bannerOnFail(Banner banner, String message, Throwable throwable) {
                // The fallback view is inflated with a null parent, so it takes no layout params
                // from the slot until addView attaches it.
                LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater.inflate(R.layout.layout_cafe, null);
                v.setOnClickListener(new View.OnClickListener(){

                    @Override
                    public void onClick(View v){
                        // Only a BaseActivity can handle the tap; for any other activity the click
                        // does nothing.
                        if(act instanceof BaseActivity) {
                            BaseActivity baseActivity = ((BaseActivity)act);
                            baseActivity.comprarCafe();
                        }
                    }
                });

                // Clearing first keeps the slot holding a single child, the fallback replacing the
                // failed banner.
                layoutPublicidadHueco.removeAllViews();
                layoutPublicidadHueco.addView(v);

            }

            @Override
            public void bannerOnTap(Banner banner) {

            }
        });

        // Clearing first means a repeat call replaces an earlier banner or fallback view instead
        // of stacking views.
        layoutPublicidadHueco.removeAllViews();
        layoutPublicidadHueco.addView(banner);

        layoutPublicidadHueco.setVisibility(View.VISIBLE);

    }

    public static Typeface getDefaultAppTypeFace(Context context){
        return ToolsTypeFace.getNotoRegular(context);
    }

    /**
     * Walks the view tree depth first, recursing into every nested ViewGroup, so text views at any
     * depth get the typeface; a null root or a null child is skipped.
     */
    public static void applyTypeface(ViewGroup v, Typeface f) {
        if(v==null) return;

        int vgCount = v.getChildCount();
        for (int i = 0; i < vgCount; i++) {
            if(v.getChildAt(i) == null)
                continue;

            if (v.getChildAt(i) instanceof ViewGroup) {
                applyTypeface((ViewGroup) v.getChildAt(i), f);
            } else {
                View view = v.getChildAt(i);
                if (view instanceof TextView) {
                    TextView tv = (TextView) view;
                    tv.setTypeface(f);
                } else if (view instanceof EditText) {
                    EditText et = (EditText) view;
                    et.setTypeface(f);
                } else if (view instanceof Button) {
                    Button b = (Button) view;
                    b.setTypeface(f);
                }
            }
        }
    }

    /**
     * Reads the private field "mTitleTextView" by reflection; getDeclaredField searches only the
     * runtime class itself, and any lookup or access failure is swallowed, so callers must handle
     * a null return.
     */
    public static TextView getActionBarTextView(Toolbar mToolBar) {
        TextView titleTextView = null;

        try {
            Field f = mToolBar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);
            titleTextView = (TextView) f.get(mToolBar);
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        }
        return titleTextView;
    }

    /**
     * Copies until read returns -1, writing only the bytes actually read each pass; the streams
     * are neither flushed nor closed here, so the caller owns them.
     */
    public static void copyFile(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    public static void sendEventGoogleAnalytics(String category, String action, Context act){
        // Obtain the shared Tracker instance.
        MyGarageApp application = (MyGarageApp) ((Activity)act).getApplication();
        // The context must be an Activity whose Application is MyGarageApp, or the casts above
        // throw ClassCastException.
        Tracker t = application.getTracker(
                MyGarageApp.TrackerName.APP_TRACKER);
        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());

    }

    /**
     * On HONEYCOMB and newer the platform recreate is used; older versions finish and restart the
     * same intent, with zero transitions on both sides so no animation shows.
     */
    public static void recreateActivity(Activity act){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            act.recreate();
        }
        else {
            Intent intent = act.getIntent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            act.finish();

            act.overridePendingTransition(0, 0);
            act.startActivity(intent);
            act.overridePendingTransition(0, 0);
        }
    }

    public static void restartApp(Context context){
        try{
            // The context must be an Activity for this cast; if the Controller cannot create its
            // database the error is only printed and the restart below still happens.
            Controller controller = new Controller((Activity) context);
            controller.apagaSistema();
        }catch (ExceptionCanNotCreateBBDD e) {
            e.printStackTrace();
        }
        Intent i = new Intent(context, ActivityMain.class);
        // CLEAR_TOP removes any activities above an existing ActivityMain, and NEW_TASK lets
        // startActivity work from a non-activity context.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * The second argument goes straight to setColorFilter, so it must be a resolved color value,
     * not a resource id. mutate() keeps the tint from reaching other drawables that share the same
     * state, and SRC_ATOP colours only the non-transparent pixels.
     */
    public static void colorizeMutatedDrawable(Drawable drawable, int colorResource) {
        if (drawable != null){
            drawable.mutate().setColorFilter(colorResource, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static Bitmap setCircularDrawable(Drawable drawable) {
        // Renders at the drawable's intrinsic size, so the drawable must report positive width and
        // height for createBitmap to succeed.
        Bitmap bitmap = Tools.convertToBitmap(drawable, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        Bitmap circleBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Paint paint = new Paint();
        paint.setShader(shader);

        Canvas c = new Canvas(circleBitmap);
        // The circle is centred with integer halves and uses half the width as radius; a 100x100
        // image gives centre (50,50), radius 50, and pixels outside the circle stay transparent.
        c.drawCircle(bitmap.getWidth()/2, bitmap.getHeight()/2, bitmap.getWidth()/2, paint);

        return circleBitmap;
    }

    public static Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        // setBounds is needed because a drawable draws only within its bounds; it also leaves the
        // passed drawable with these bounds afterwards.
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }


    /**
     * This method converts dp unit to equivalent pixels, depending on device density.
     *
     * @param context Context to get resources and device specific display metrics
     * @param dp A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public static int dpToPx(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel, e.g. 3 dp at
        // density 1.5 gives 4.5 + 0.5 = 5 px.
        int pixels = (int) (dp * scale + 0.5f);
        return pixels;
    }

    /**
     * Any name containing none of the brand substrings gets the "otro" image; the three two-word
     * names map to their first word's key; any other name is used as the key itself, so it must
     * exist in the map or unboxing the null result throws.
     */
    public static void setCarImage(String busca, ImageView ImgVeh){
        Map<String, Integer> imagenes = MyGarageApp.getImagenes();

        // Matching is by substring, so "tesla" matches none of them and takes the "otro" image,
        // while "land rover" passes here and is mapped to "land" below.
        if (!busca.toLowerCase().contains("fiat") && !busca.contains("mercedes") && !busca.contains("citroen") && !busca.contains("bmw") && !busca.contains("renault") &&
                !busca.contains("seat") && !busca.contains("opel") && !busca.contains("audi") && !busca.contains("alfa") && !busca.contains("dacia") &&
                !busca.contains("ford") && !busca.contains("honda") && !busca.contains("hyundai") && !busca.contains("jeep") && !busca.contains("kia") &&
                !busca.contains("lancia") && !busca.contains("mazda") && !busca.contains("mini") && !busca.contains("nissan") && !busca.contains("peugeot") &&
                !busca.contains("skoda") && !busca.contains("suzuki") && !busca.contains("toyota") && !busca.contains("volkswagen") && !busca.contains("aston") &&
                !busca.contains("chevrolet") && !busca.contains("jaguar") && !busca.contains("land") && !busca.contains("mitsubishi") && !busca.contains("subaru") &&
                !busca.contains("dodge") && !busca.contains("ssangyong") && !busca.contains("tata") && !busca.contains("porsche") && !busca.contains("lexus") &&
                !busca.contains("smart") && !busca.contains("infiniti") && !busca.contains("volvo") && !busca.contains("acura") && !busca.contains("chrysler") &&
                !busca.contains("daewoo") && !busca.contains("daihatsu") && !busca.contains("ferrari") && !busca.contains("lamborghini") && !busca.contains("maserati") &&
                !busca.contains("mercury") && !busca.contains("pontiac") && !busca.contains("rover") && !busca.contains("saab") && !busca.contains("vauxhall") &&
                !busca.contains("abarth") && !busca.contains("lotus") && !busca.contains("isuzu") && !busca.contains("bentley") && !busca.contains("mg") && !busca.contains("lincoln"))
            ImgVeh.setImageResource(imagenes.get("otro"));
        else if (busca.equals("alfa romeo")) ImgVeh.setImageResource(imagenes.get("alfa"));
        else if (busca.equals("aston martin")) ImgVeh.setImageResource(imagenes.get("aston"));
        else if (busca.equals("land rover")) ImgVeh.setImageResource(imagenes.get("land"));
        else ImgVeh.setImageResource(imagenes.get(busca));
    }

    /**
     * Same brand matching as setCarImage, but the keys are looked up in the large-image map.
     */
    public static void setBigCarImage(String busca, ImageView ImgVeh){
        Map<String, Integer> imagenes = MyGarageApp.getBigImages();
        if (!busca.toLowerCase().contains("fiat") && !busca.contains("mercedes") && !busca.contains("citroen") && !busca.contains("bmw") && !busca.contains("renault") &&
                !busca.contains("seat") && !busca.contains("opel") && !busca.contains("audi") && !busca.contains("alfa") && !busca.contains("dacia") &&
                !busca.contains("ford") && !busca.contains("honda") && !busca.contains("hyundai") && !busca.contains("jeep") && !busca.contains("kia") &&
                !busca.contains("lancia") && !busca.contains("mazda") && !busca.contains("mini") && !busca.contains("nissan") && !busca.contains("peugeot") &&
                !busca.contains("skoda") && !busca.contains("suzuki") && !busca.contains("toyota") && !busca.contains("volkswagen") && !busca.contains("aston") &&
                !busca.contains("chevrolet") && !busca.contains("jaguar") && !busca.contains("land") && !busca.contains("mitsubishi") && !busca.contains("subaru") &&
                !busca.contains("dodge") && !busca.contains("ssangyong") && !busca.contains("tata") && !busca.contains("porsche") && !busca.contains("lexus") &&
                !busca.contains("smart") && !busca.contains("infiniti") && !busca.contains("volvo") && !busca.contains("acura") && !busca.contains("chrysler") &&
                !busca.contains("daewoo") && !busca.contains("daihatsu") && !busca.contains("ferrari") && !busca.contains("lamborghini") && !busca.contains("maserati") &&
                !busca.contains("mercury") && !busca.contains("pontiac") && !busca.contains("rover") && !busca.contains("saab") && !busca.contains("vauxhall") &&
                !busca.contains("abarth") && !busca.contains("lotus") && !busca.contains("isuzu") && !busca.contains("bentley") && !busca.contains("mg") && !busca.contains("lincoln"))
            ImgVeh.setImageResource(imagenes.get("otro"));
        else if (busca.equals("alfa romeo")) ImgVeh.setImageResource(imagenes.get("alfa"));
        else if (busca.equals("aston martin")) ImgVeh.setImageResource(imagenes.get("aston"));
        else if (busca.equals("land rover")) ImgVeh.setImageResource(imagenes.get("land"));
        else ImgVeh.setImageResource(imagenes.get(busca));
    }

    public static String getRandomAdvice(Activity a){
            String str = "";
            // Math.random() is in [0,1), so the cast gives 0 to 10 and the result is 1 to 11, each
            // covered by a case; e.g. 0.95 * 11 = 10.45, cast to 10, plus 1 gives tip 11.
            int randomNum = (int)(Math.random()*11d)+1;
            switch(randomNum){
                case 1:
                    str = a.getString(R.string.consejo1);
                    break;
                case 2:
                    str = a.getString(R.string.consejo2);
                    break;
                case 3:
                    str = a.getString(R.string.consejo3);
                    break;
                case 4:
                    str = a.getString(R.string.consejo4);
                    break;
                case 5:
                    str = a.getString(R.string.consejo5);
                    break;
                case 6:
                    str = a.getString(R.string.consejo6);
                    break;
                case 7:
                    str = a.getString(R.string.consejo7);
                    break;
                case 8:
                    str = a.getString(R.string.consejo8);
                    break;
                case 9:
                    str = a.getString(R.string.consejo9);
                    break;
                case 10:
                    str = a.getString(R.string.consejo10);
                    break;
                case 11:
                    str = a.getString(R.string.consejo11);
                    break;
            }

            return str;
    }

	
    /* ........................... LOCALE ...........................*/
    public static void saveLocale(String lang, Activity activity)
    {
        // Key names shared with loadLocale; both must use the same strings and the same
        // preferences file.
        String langPref  = "Language";
        String customLangPref  = "customLang";

        SharedPreferences prefs = activity.getSharedPreferences("MyGarageSharedPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        // The flag tells loadLocale that a language was chosen explicitly rather than left to the
        // device default.
        editor.putBoolean(customLangPref, true);
        editor.commit(); //Para llamadas sincronizadas - APPLY si son asíncronas
    }

    public static String loadLocale(Activity activity)
    {
        String langPref  = "Language";
        String customLangPref  = "customLang";

        SharedPreferences prefs = activity.getSharedPreferences("MyGarageSharedPrefs", Activity.MODE_PRIVATE);
        String language = "";
        // Without the flag this returns "" and leaves the configuration untouched, which
        // getIdLanguage and getLanguageByLocale treat as "use the device language".
        if (prefs.getBoolean(customLangPref, false))
        {
            language = prefs.getString(langPref, "");
            // Reapplies the saved language to this activity's resources, and through saveLocale
            // also commits it again.
            changeLang(language,activity);
        }
        return language;
    }

    public static boolean changeLang(String lang,Activity activity)
    {
        // An empty code is rejected before anything is saved, so the custom-language flag is never
        // set by an empty string.
        if (lang.equalsIgnoreCase(""))
            return false;
        else
        {
            saveLocale(lang, activity);
            // Only a language code is used, lower-cased, so a saved "ES" becomes a Spanish locale
            // with no country.
            Locale myLocale = new Locale(lang.toLowerCase());
            Resources res = activity.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = myLocale;
            // Updates this activity's Resources in place; views already inflated keep their old
            // text until they are rebuilt, e.g. by recreateActivity.
            res.updateConfiguration(conf, dm);

        }
        return true;
    }

    public static int getIdLanguage(Activity activity)
    {
        // loadLocale also reapplies a saved language as a side effect, so this lookup changes the
        // configuration when a custom language exists.
        String customLang = loadLocale(activity);
        if (customLang.isEmpty())
            customLang = Locale.getDefault().getLanguage();

        // Indexes 0 to 6 follow this fixed order of codes; any other language, e.g. "ja", gives
        // -1.
        if (customLang.equalsIgnoreCase("es"))
            return 0;
        else if (customLang.equalsIgnoreCase("en"))
            return 1;
        else if (customLang.equalsIgnoreCase("de"))
            return 2;
        else if (customLang.equalsIgnoreCase("fr"))
            return 3;
        else if (customLang.equalsIgnoreCase("it"))
            return 4;
        else if (customLang.equalsIgnoreCase("pt"))
            return 5;
        else if (customLang.equalsIgnoreCase("ru"))
            return 6;
        else
            return -1;

    }

    public static String getLanguageByLocale(Activity activity)
    {
        // Same source as getIdLanguage: the saved custom language, else the device default,
        // returned as a localised name, or the string "-1" when not one of the seven codes.
        String customLang = loadLocale(activity);
        if (customLang.isEmpty())
            customLang = Locale.getDefault().getLanguage();

        if (customLang.equalsIgnoreCase("es"))
            return activity.getString(R.string.lang_es);
        else if (customLang.equalsIgnoreCase("en"))
            return activity.getString(R.string.lang_en);
        else if (customLang.equalsIgnoreCase("de"))
            return activity.getString(R.string.lang_de);
        else if (customLang.equalsIgnoreCase("fr"))
            return activity.getString(R.string.lang_fr);
        else if (customLang.equalsIgnoreCase("it"))
            return activity.getString(R.string.lang_it);
        else if (customLang.equalsIgnoreCase("pt"))
            return activity.getString(R.string.lang_pt);
        else if (customLang.equalsIgnoreCase("ru"))
            return activity.getString(R.string.lang_ru);
        else
            return "-1";

    }

    
    /* ........................... DISTANCE ...........................*/
    public static void saveDistance(String distance, Activity activity)
    {
        // The unit is stored as the displayed string, not as an index.
        String distancePref  = "Distance";

        SharedPreferences prefs = activity.getSharedPreferences("MyGarageSharedPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(distancePref, distance);
        editor.commit();

    }

    public static String loadDistance(Activity activity)
    {
        String distancePref  = "Distance";

        SharedPreferences prefs = activity.getSharedPreferences("MyGarageSharedPrefs", Activity.MODE_PRIVATE);
        String distance = prefs.getString(distancePref, "");

        // Missing or empty means the km string of the current resources becomes the default.
        if (distance.equalsIgnoreCase(""))
            distance = activity.getString(R.string.km);

        // Writing back makes the first read persist the default, so later reads find a stored
        // value.
        saveDistance(distance,activity);

        return distance;
    }

    public static int getIdDistance(Activity activity)
    {
        String distance = loadDistance(activity);
        // Compares against the km and millas strings of the current resources, so the id is 0 or 1
        // only when the stored text matches one of them, and -1 otherwise.
        if (distance.equalsIgnoreCase(activity.getString(R.string.km)))
            return 0;
        else if (distance.equalsIgnoreCase(activity.getString(R.string.millas)))
            return 1;
        else
            return -1;
    }
    
    /* ............................. FUEL .................................*/
    public static void saveFuel(String fuel, Activity activity)
    {
        // Stored as the displayed unit string, like the distance setting.
        String fuelPref  = "Fuel";

        SharedPreferences prefs = activity.getSharedPreferences("MyGarageSharedPrefs", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(fuelPref, fuel);
        editor.commit();

    }

    public static String loadFuel(Activity activity)
    {
        String fuelPref  = "Fuel";
        SharedPreferences prefs = activity.getSharedPreferences("MyGarageSharedPrefs", Activity.MODE_PRIVATE);
        String fuel = prefs.getString(fuelPref, "");

        // Missing or empty means the litros string becomes the default, and the line after it
        // writes it back so it persists.
        if (fuel.equalsIgnoreCase(""))
            fuel = activity.getString(R.string.litros);
        saveFuel(fuel,activity);

        return fuel;
    }

    public static String loadFuelSingular(Activity activity){
        String fuel = loadFuel(activity);
        // Maps the stored plural unit to its singular form; a stored value that matches neither
        // unit gives "".
        if (fuel.equalsIgnoreCase(activity.getString(R.string.litros)))
            return activity.getString(R.string.litro);
        else if (fuel.equalsIgnoreCase(activity.getString(R.string.galones)))
            return activity.getString(R.string.galon);
        else
            return "";
    }

    /**
     * 0 for litros, 1 for galones, -1 for any stored string that matches neither, compared
     * case-insensitively against the current resources.
     */
    public static int getIdFuel(Activity activity)
    {
        String fuel = loadFuel(activity);
        if (fuel.equalsIgnoreCase(activity.getString(R.string.litros)))
            return 0;
        else if (fuel.equalsIgnoreCase(activity.getString(R.string.galones)))
            return 1;
        else
            return -1;
    }


    /**
     * Null gives black. Names are matched case-insensitively against the localised colour strings;
     * anything else is parsed as a decimal colour int, e.g. "-65536" equals Color.RED, and
     * non-numeric text throws NumberFormatException.
     */
    public static int convertColor(String color, Activity activity){
        int colorFinal = Color.BLACK;
        if (color != null){
            if (color.equalsIgnoreCase(activity.getString(R.string.colorBlanco)))
                colorFinal = Color.WHITE;
            else if (color.equalsIgnoreCase(activity.getString(R.string.colorGris)))
                colorFinal = Color.GRAY;
            else if (color.equalsIgnoreCase(activity.getString(R.string.colorNegro)))
                colorFinal = Color.BLACK;
            else if (color.equalsIgnoreCase(activity.getString(R.string.colorAzul)))
                colorFinal = Color.BLUE;
            else if (color.equalsIgnoreCase(activity.getString(R.string.colorRojo)))
                colorFinal = Color.RED;
            else if (color.equalsIgnoreCase(activity.getString(R.string.colorVerde)))
                colorFinal = Color.GREEN;
            else if (color.equalsIgnoreCase(activity.getString(R.string.colorAmarillo)))
                colorFinal = Color.YELLOW;
            else
                colorFinal = Integer.parseInt(color);
        }
        return colorFinal;
    }

    public static void showEmptyView(Activity a,View v,int resourceImage, String myText){
        // With no view given, the search starts from the activity's root view, so the empty-state
        // views must be in the current window.
        if (v==null)
            v = a.findViewById(android.R.id.content).getRootView();
        // Expects emptyLayout, emptyImage and emptyText inside the given view; if one is missing,
        // the method throws NullPointerException when it uses that view.
        RelativeLayout emptyLayout = (RelativeLayout) v.findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.VISIBLE);
        ImageView icon = (ImageView) v.findViewById(R.id.emptyImage);
        icon.setImageResource(resourceImage);
        // The tint is applied after setImageResource because it acts on the drawable just loaded;
        // mutate inside the helper keeps other users of the same image untinted.
        Tools.colorizeMutatedDrawable(icon.getDrawable(), a.getResources().getColor(R.color.complementarySecondaryColor));
        TextView text = (TextView) v.findViewById(R.id.emptyText);
        text.setText(myText);
        text.setTypeface(ToolsTypeFace.getNotoBold(a));
    }

    /**
     * Uses the same view lookup as showEmptyView, and GONE also frees the empty layout's space.
     */
    public static void hideEmptyView(Activity a,View v){
        if (v==null)
            v = a.findViewById(android.R.id.content).getRootView();
        View emptyLayout = v.findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.GONE);
    }

    public static String Float2String(float value){
        // Starts from the default-locale number format, which is cast to DecimalFormat for the
        // setters below.
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance();
        DecimalFormatSymbols custom = new DecimalFormatSymbols();
        // A fixed '.' separator keeps the output the same whatever the device locale's decimal
        // separator is.
        custom.setDecimalSeparator('.');
        format.setDecimalFormatSymbols(custom);
        // FLOOR truncates toward negative infinity instead of rounding: 3.456 gives "3.45", and
        // -1.234 gives "-1.24".
        format.setRoundingMode(RoundingMode.FLOOR);
        format.setMinimumFractionDigits(0);
        // With 0 to 2 fraction digits, whole values print without a point, e.g. 5.0 gives "5" and
        // 2.5 gives "2.5".
        format.setMaximumFractionDigits(2);
        // No grouping, so 1234.5 gives "1234.5", which Float.parseFloat reads back.
        format.setGroupingUsed(false);
        String result = format.format(value);
        return result;
    }
    

}

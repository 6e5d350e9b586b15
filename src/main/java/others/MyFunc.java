/*
 * Gathers helpers that work on the constructor's context: unit conversion, the storage permission
 * check, reading the JSON app configuration from a stream, tinted drawables, module colours, view
 * snapshots, app files and the launch of item screens. The static helpers need no context: an
 * avatar derived from a user ID, a character shuffle and a random greeting. getDefaultAvatar and
 * getDefaultAvatarString share one index, so a user's drawable and name always match.
 */
package others;

import activity.ParentActivity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.worldnews.newslib.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

import json.AppConfig;
import json.Item;

public class MyFunc {
    private static final String[] AVATAR_NAMES = {"Cat", "Dog", "Owl", "Fox", "Bear", "Lion"};
    private static final int[] AVATARS = {R.drawable.avatar_cat, R.drawable.avatar_dog, R.drawable.avatar_owl,
            R.drawable.avatar_fox, R.drawable.avatar_bear, R.drawable.avatar_lion};
    private static final String[] COMMON_CHAT = {"Hello everyone!", "Good morning!", "How are you today?",
            "Anyone here?", "Have a nice day!", "What are you reading today?"};
    private static final String[] COLORS = {"#1BA1E2", "#A4C400", "#F0A30A", "#6A00FF", "#E51400", "#00ABA9",
            "#D80073", "#60A917", "#FA6800", "#0050EF", "#AA00FF"};

    private final Context context;

    public MyFunc(Context context) {
        this.context = context;
    }

    public float convertPixelsToDp(int px) {
        // Divides by the screen density, e.g. 100 px at density 2.0 gives 50 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * Asks for the storage permission with request code 1 when it is missing and ask is set.
     */
    public boolean isStoragePermissionGranted(boolean ask) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
            return true;
        // Returns false even after asking; the answer arrives later in the activity's
        // onRequestPermissionsResult with request code 1.
        if (ask && context instanceof Activity)
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        return false;
    }

    public String convertStreamToString(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // Reads 8 KB chunks until read returns -1. The bytes are decoded only at the end, so a
        // UTF-8 character split across two chunks still decodes whole.
        for (int n; (n = is.read(buffer)) != -1; )
            out.write(buffer, 0, n);
        is.close();
        return out.toString("UTF-8");
    }

    public AppConfig convertStringtoAppConfig(String json) {
        AppConfig appConfig = new Gson().fromJson(json, AppConfig.class);
        // Malformed JSON already throws JsonSyntaxException, a JsonParseException. This adds the
        // cases of a null result and of JSON without an items list, so callers catch a single
        // type.
        if (appConfig == null || appConfig.items == null)
            throw new JsonParseException("Not an app configuration");
        return appConfig;
    }

    /**
     * A tinted copy, so the shared drawable keeps its colour.
     */
    public Drawable getVectorDrawable(int drawableRes, int colorRes) {
        // DrawableCompat.wrap lets setTint work on platforms without native drawable tinting.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableRes).mutate());
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, colorRes));
        return drawable;
    }

    /**
     * Shows the item's fragment in a dialog.
     */
    public void popUpDialogFragment(Item item, boolean fromMetro, String tag) {
        // A type with no fragment gives null and nothing is shown. The context must be an
        // AppCompatActivity for the fragment manager.
        DialogFragment fragment = ParentActivity.newFragment(item, true);
        if (fragment != null)
            fragment.show(((AppCompatActivity) context).getSupportFragmentManager(), tag);
    }

    public Intent getIntent(Item item, boolean fromMetro) {
        Intent intent = new Intent(context, ParentActivity.class);
        // The item travels as its Gson JSON text under extra_activityItem.
        intent.putExtra("extra_activityItem", new Gson().toJson(item));
        return intent;
    }

    /**
     * The default colour of the module at this position.
     */
    public int getColor(int position) {
        // Cycles through the eleven colours: position 13 gives index 2, and -3 gives index 3.
        return Color.parseColor(COLORS[Math.abs(position) % COLORS.length]);
    }

    public Bitmap getBitmapFromView(View view, int height, int width) {
        // createBitmap rejects zero sizes, so each side is at least 1 px; note the
        // height-then-width parameter order.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill shows through the view's transparent parts.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * A file in the app's folder; an old one is replaced unless keep is set.
     */
    public File createFile(String folder, String name, boolean keep) {
        // Only the folder is created. The returned file does not exist until written, and without
        // keep any earlier file of that name is gone.
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        if (!keep)
            file.delete();
        return file;
    }

    public String getcountryCode(boolean upperCase) {
        String code = Locale.getDefault().getCountry();
        // Locale.US case rules keep the result independent of the default locale, e.g. no Turkish
        // dotless i.
        return upperCase ? code.toUpperCase(Locale.US) : code.toLowerCase(Locale.US);
    }

    public int getDefaultAvatar(String userID) {
        return AVATARS[avatarIndex(userID)];
    }

    private static int avatarIndex(String userID) {
        // The string concatenation turns a null ID into "null" instead of failing. Taking the
        // remainder before abs keeps the result in 0..5, even for an Integer.MIN_VALUE hash code.
        return Math.abs(("" + userID).hashCode() % AVATARS.length);
    }

    public static String getDefaultAvatarString(String userID) {
        return AVATAR_NAMES[avatarIndex(userID)];
    }

    public static String shuffle(String text) {
        char[] chars = text.toCharArray();
        Random random = new Random();
        // Fisher–Yates: each position swaps with a random one at or before it, giving every order
        // the same chance.
        for (int i = chars.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char c = chars[i];
            chars[i] = chars[j];
            chars[j] = c;
        }
        return new String(chars);
    }

    public static String getCommonChat() {
        return COMMON_CHAT[new Random().nextInt(COMMON_CHAT.length)];
    }
}

/*
 * Builds one tile of a metro-style start screen from an Item: a background colour or image, a
 * title strip and a centred icon, stacked inside a RelativeLayout and sized from the width and
 * height the caller passes. The constructor reads the shared AppConfig from the hosting
 * ParentActivity, and its metroType, appType and iconType settings choose text size, overlay
 * drawables and icon tint. A tap passes through the touch listener, which dims the tile, and then
 * the click listener, which opens a screen, a chooser of sub-items, a share sheet or an about
 * dialog, depending on the item's type. A long press offers screenshots uploaded through
 * UploadFileTask or switching the host MetroActivity to another layout type, but only under one
 * config file name.
 */
package metro;

import activity.MainActivity;
import activity.MetroActivity;
import activity.ParentActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.dropbox.core.v2.files.FileMetadata;
import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import json.AppConfig;
import json.Item;

import others.DropboxClientFactory;
import others.ImageLoaderDropbox;
import others.MyFunc;
import others.MyVector;
import others.UploadFileTask;

import ui.AnimatedSvgView;

public class SquareLayout extends RelativeLayout {
    //My Const
    public static final int FEATURE1 = 0, NEWS_LIST = 1, SET_LIST = 2, PHOTO_LIST = 3, CHATPUBLICROOM = 4, QUIZ = 7, MAP = 6, MUSIC = 8
            , ARTICLE_LIST = 9, FILE_LIST = 10, VIDEO_LIST = 11, PROFILE = 12, FEEDBACK = 13, SHARE = 14, SETTING = 15, TWITTER = 16, WIKI = 17, EVENT_LIST = 18, LIVE_LIST = 19, SEARCH_LIST = 20, NOTE_LIST = 21, FEATURE3 = 23, NOTHING = 24, OTHERSAPP = 25, HELP = 26, MANAGEMENT = 27, STATISTIC = 28, HIGHSCORE = 29, COPYRIGHT = 30
            , USER_INFO=1201, USER_HISTORY=1202, USER_CONTACT=1203, USER_NOTIFY=1204, COMMENT_YOUTUBELIST=403, COMMENT_ITEMLIST=404;
    /**
     * Detail-screen codes share one int space with the module codes above and the game codes
     * below, and every value across the three groups is distinct.
     */
    public static final int HTML_DETAIL = 1001, NEWS_DETAIL = 101, NEWS_LIST_REDIRECT = 102, NEWS_DETAIL_REDIRECT = 103
            , VIDEO_DETAIL = 1101, WEBVIEW = 3001, PHOTO_DETAIL = 301, QUESTIONDETAIL = 701, TWITTER_DETAIL = 1601;
    public static final int CARDLIST = 201, CARDVIEW = 202, MATCH_GAME = 203, TRUEFALSE_GAME = 204, MULTIPLECHOICE_GAME = 205, WRITTEN_GAME = 206, TWOPLAYER_GAME = 207, HANGMAN_GAME = 208
            , CHATROOM_PRIVATE_MESSAGE=402;

    /**
     * The item this tile renders: its position picks the default colour and text styling, its type
     * picks the click action, and its items list holds the sub-entries offered on tap.
     */
    private Item module;
    private SquareLayout me;
    private Context context;
    /**
     * Read once from the host ParentActivity in the constructor; it is used again later for the
     * text and icon settings.
     */
    private AppConfig appConfig;

    /**
     * width and height are the tile's pixel size and drive the text strip height, the overlay
     * shape and the icon margins; isLandscape with a non-square size makes the background image
     * rotate.
     */
    public SquareLayout(boolean isLandscape, Context mycontext, final Item module, int width, int height) {
        super(mycontext);
        this.setTag("rlSquare");
        this.context = mycontext;
        this.module = module;
        // Throws ClassCastException unless the context is a ParentActivity.
        this.appConfig= ((ParentActivity) context).appConfig;

        //Set Background
        ImageView imgBackground = new ImageView(context);
        imgBackground.setScaleType(ImageView.ScaleType.FIT_XY);

        /** Set Event When CLick */
        imgBackground.setOnTouchListener(touch);
        // Touch runs before click, so the tile dims on press and then the click action fires on
        // release.
        imgBackground.setOnClickListener(click);

        /** Screenshot */
        imgBackground.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // With any other config name, a long press does nothing and the normal click
                // handling goes on.
                if (MyGlobal.appConfigName.equals("config.json")) {
                    final CharSequence[] items = {"Chụp toàn bộ metro", "Chụp màn hình", "Metro type 0", "Metro type 1", "Metro type 2"
                            , "Metro type 3", "Metro type 4", "Metro type 5", "Metro type 6", "Metro type 7", "Metro type 8", "Metro type 9"
                            , "Metro type 10", "Metro type 11", "Metro type 12", "Metro type 13", "Metro type 14", "Metro type 15", "Metro type 16"
                            , "Metro type 17", "Metro type 18", "Metro type 19"};
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // Entry 0 takes a full-length capture, entry 1 captures the visible screen,
                    // and each later entry switches layout type to its index minus two, so tapping
                    // the "Metro type 5" entry at index 7 calls changeModule(5); the cast requires
                    // a MetroActivity.
                    builder.setItems(items, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int position) {
                            try {
                                if (position == 0) {
                                    // Check Long Screenshot
                                    FrameLayout v1;
                                    String fileName;
                                    if (isLandscape) {
                                        // Assumes the scroll view sits exactly three parents above
                                        // this tile; any other nesting makes the cast throw.
                                        v1 = (HorizontalScrollView) getParent().getParent().getParent();
                                        fileName = "long_landscape.jpg";
                                    } else {
                                        v1 = (ScrollView) getParent().getParent().getParent();
                                        fileName = "long_portrait.jpg";
                                    }
                                    // The scroll view's first child holds the full content, so its
                                    // size covers tiles scrolled out of sight, not just the
                                    // visible part.
                                    int totalHeight = v1.getChildAt(0).getHeight();
                                    int totalWidth = v1.getChildAt(0).getWidth();
                                    Bitmap b = new MyFunc(context).getBitmapFromView(v1, totalHeight, totalWidth);
                                    File file = new MyFunc(context).createFile("screenshot", "screenshot.jpg", false);
                                    FileOutputStream out = new FileOutputStream(file);
                                    // Written at JPEG quality 100, and the stream is closed before
                                    // the upload starts so the file is complete on disk.
                                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    out.close();
                                    // The upload name depends on orientation, so landscape and
                                    // portrait long captures are stored under different names.
                                    new UploadFileTask(context, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
                                        @Override
                                        public void onUploadComplete(FileMetadata result) {
                                            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                        }
                                    }, UploadFileTask.UPLOAD_SCREENSHOT_LONG, file, fileName).execute();
                                } else if (position == 1) {
                                    //CheckSreenshot
                                    View v1 = getRootView();
                                    // The drawing cache of the root view holds only what is on
                                    // screen now, unlike the full scroll capture above.
                                    v1.setDrawingCacheEnabled(true);
                                    Bitmap b = v1.getDrawingCache();
                                    File file = new MyFunc(context).createFile("screenshot", "screenshot.jpg", false);
                                    FileOutputStream out = new FileOutputStream(file);
                                    b.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                    out.close();
                                    new UploadFileTask(context, DropboxClientFactory.getClient(), new UploadFileTask.Callback() {
                                        @Override
                                        public void onUploadComplete(FileMetadata result) {
                                            Toast.makeText(context, "Done", Toast.LENGTH_LONG).show();
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
                                        }
                                    }, UploadFileTask.UPLOAD_SCREENSHOT, file, null).execute();
                                } else {
                                    ((MetroActivity) context).changeModule(position - 2);
                                }
                            } catch (IOException e) {
                                // A write failure is only logged; no toast is shown in that case.
                                e.printStackTrace();
                            }
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
                // Returning false leaves the long press unconsumed, so Android may still deliver
                // the click on release.
                return false;
            }
        });

        /** Set Background */
        if (module.position == COPYRIGHT) {
        }
        // Default colour chosen from the item's position; it stays in place when the item has no
        // background or its image fails to load.
        imgBackground.setBackgroundColor(new MyFunc(context).getColor(this.module.position));//Set Background if item not have color
        int resBackground = 0;
        if (module.background != null) {
            Bitmap myImg;
            // A background starting with '#' is a colour string parsed by Color.parseColor, which
            // throws on a malformed value.
            if (module.background.startsWith("#")) {
                imgBackground.setBackgroundColor(Color.parseColor(module.background));
            } else {
                // getIdentifier returns 0 when no drawable with that name is packaged, which sends
                // the lookup to the remote image branch.
                resBackground = getResources().getIdentifier(module.background, "drawable", context.getPackageName());
                if (resBackground == 0) {
                    String folder, ext = "jpg";
                    // The name prefix picks the remote folder and extension, so "feature2_a" loads
                    // images/feature2/feature2_a.jpg and any other name, such as "logo", loads
                    // images/png/logo.png.
                    if (module.background.startsWith("feature1")) {
                        folder = "feature1";
                    } else if (module.background.startsWith("feature2")) {
                        folder = "feature2";
                    } else if (module.background.startsWith("feature3")) {
                        folder = "feature3";
                    } else if (module.background.startsWith("feature4")) {
                        folder = "feature4";
                    } else if (module.background.startsWith("feature5")) {
                        folder = "feature5";
                    } else {
                        folder = "png";
                        ext = "png";
                    }
                    // Set to a non-zero value so the overlay step below treats a remotely loaded
                    // image like a packaged one.
                    resBackground = 1;
                    // The last argument asks the loader to rotate the image under the same
                    // landscape, non-square rule used for packaged drawables.
                    new ImageLoaderDropbox(context, "/News/1. Interface/images/" + folder + "/" + module.background + "." + ext).DisplayImage(module.background + "." + ext, imgBackground, isLandscape && width != height);
                } else {
                    /** Rotate Background*/
                    if (isLandscape && width != height) {//rotate Image
                        // decodeResource returns null for drawables that are not bitmaps, such as
                        // XML shapes, hence the null check before rotating.
                        myImg = BitmapFactory.decodeResource(getResources(), resBackground);
                        Matrix matrix = new Matrix();
                        // Rotating by -90 degrees turns the image a quarter turn counter-clockwise
                        // to fit a landscape tile.
                        matrix.postRotate(-90);
                        if (myImg != null) {
                            Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(), myImg.getHeight(), matrix, true);
                            imgBackground.setImageBitmap(rotated);
                        }
                    } else imgBackground.setBackgroundResource(resBackground);
                }
            }
        }

        /** Add Image Background*/
        LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Added first so it sits underneath the text and the icon.
        addView(imgBackground, rlParams);

        /** Add TextView */
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setMaxLines(2);
        // The title strip below is anchored to the bottom; it is about a third of the height, and
        // taller for portrait-shaped tiles: width 100, height 200 gives (2 * 200) / 3.4 = 117 px,
        // while width 300, height 150 gives 150 / 3.4 = 44 px.
        textView.setEllipsize(TextUtils.TruncateAt.END);
        //Hanging Text
        if (height > width)
            rlParams = new RelativeLayout.LayoutParams(width, (int) ((height / width) * height / 3.4));
        else rlParams = new RelativeLayout.LayoutParams(width, (int) (height / 3.4));

        rlParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        if (module.background != null) {
            textView.setTextAppearance(context, R.style.ShadowText);
            // Overlays apply only for metroType below 10 and only when a background image
            // (packaged or remote) was set, not a '#' colour.
            if (appConfig.metroType<10 && resBackground != 0) {//if set background
                if (width == height * 4 && module.position != COPYRIGHT) {
                    textView.setBackgroundResource(R.drawable.metro_blank1);
                    // The fresh params carry none of the bottom and centre rules added above, so
                    // the text view covers the whole tile with the overlay as its background.
                    rlParams = new RelativeLayout.LayoutParams(width, height);
                } else if (width == height) {
                    textView.setBackgroundResource(R.drawable.metro_blank2);
                    rlParams = new RelativeLayout.LayoutParams(width, height);
                } else if (width == height * 2) {
                    textView.setBackgroundResource(R.drawable.metro_blank3);
                    rlParams = new RelativeLayout.LayoutParams(width, height);
                } else if (width * 2 == height) {
                    textView.setBackgroundResource(R.drawable.metro_blank4);
                    rlParams = new RelativeLayout.LayoutParams(width, height);
                }
            }
        }
        /** Set Text on View*/
        String title = module.title;
        String openTags = "", closeTags = "";
        // Layout types 0 and 10 shrink the titles of the profile, feedback, share and setting
        // tiles and of every position from 22 up.
        if ((appConfig.metroType ==0 || appConfig.metroType ==10) && (module.position == PROFILE || module.position == FEEDBACK || module.position == SHARE || module.position == SETTING || module.position >= 22)) {
            openTags = "<small>";
            closeTags = "</small>";
        }
        // This chain is independent of the check above; metroType values never overlap between
        // them, so at most one of the two sets the tags.
        if ((appConfig.metroType ==1 || appConfig.metroType ==11) && module.position != NEWS_LIST && module.position != SET_LIST
                && module.position != MAP && module.position != SHARE && module.position != 22 && module.position != FEATURE3) {
            openTags = "<small>";
            closeTags = "</small>";
        } else if ((appConfig.metroType ==2 || appConfig.metroType ==12) && module.position != MUSIC && module.position != SETTING && module.position != 22) {
            openTags = "<small>";
            closeTags = "</small>";
        }
        // Layout type 3 enlarges every title by two steps.
        if (appConfig.metroType ==3) {
            openTags = "<big><big>";
            closeTags = "</big></big>";
        }
        if (appConfig.appType == -1) {
            // With appType -1 the title is replaced by the position, icon name and background
            // name, so position 9, icon "book" and no background show "9.book".
            title = module.position + (module.icon == null ? "" : "." + module.icon) + (module.background == null ? "" : ". " + module.background);
        }

        // The title is parsed as HTML, so markup inside it renders too; a null title leaves the
        // view empty.
        if (title != null)
            textView.setText(Html.fromHtml(openTags + title + closeTags));

        //Define Position Of Text view (Center)
        if (module.type == FEATURE1 || module.type == FEATURE3 || module.type == COPYRIGHT) {
            // Headline tiles get a larger font, and in landscape their text is cleared entirely.
            if (module.type == FEATURE1 && appConfig.appType != -1) {
                if (appConfig.metroType <10) {
                    textView.setTextAppearance(context, R.style.AppNameShadowText);
                }
                textView.setTextSize(26);
                if (isLandscape)
                    textView.setText("");
            } else if (appConfig.appType == -1) {
                textView.setTextAppearance(context, R.style.ShadowText);
                textView.setTextSize(18);
            }
            // The centre rule is added to whichever params are current, including the full-size
            // overlay params.
            rlParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        // Added after the background so the title draws over it.
        addView(textView, rlParams);

        /*********************************** Add Icon *********************************************/
        AnimatedSvgView imgIcon = new AnimatedSvgView(context);
        rlParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The icon is inset by a 3.6th of each side, so a 360 px wide tile leaves 100 px on the
        // left and right and a 160 px wide icon area.
        rlParams.setMargins((int) (width / 3.6), (int) (height / 3.6), (int) (width / 3.6), (int) (height / 3.6));
        if (module.icon != null) {
            int res = getResources().getIdentifier(module.icon, "drawable", context.getPackageName());
            if (res != 0) {
                TypedValue value = new TypedValue();
                // Resolving the resource fills value.string with its file path, whose ending tells
                // an XML drawable from a bitmap.
                getResources().getValue(res, value, true);
                // XML icons are tinted white only when iconType is 0 and keep the inset margins.
                if (value.string.toString().endsWith("xml")) {
                    if (appConfig.iconType ==0)
                        imgIcon.setColorFilter(Color.WHITE);
                } else {
                    // Bitmap icons drop the margins and fill the whole tile.
                    rlParams.setMargins(0, 0, 0, 0);
                }
                imgIcon.setImageResource(res);
            } else {
                try {
                    // Shows a white circle first, then MyVector.display is given the icon name to
                    // draw into the same view; a failure there is only logged.
                    imgIcon.setImageResource(R.drawable.shape_circle_white);
                    new MyVector().display(context, module.icon, imgIcon, appConfig.iconType);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /** Start Animation */
        Drawable animation = imgIcon.getDrawable();
        // Animated drawables stay still unless started here; a tile with no icon has no drawable
        // and skips this.
        if (animation instanceof Animatable) ((Animatable) animation).start();

        /** Add Icon*/
        rlParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Added last so the icon draws above both background and title.
        addView(imgIcon, rlParams);
    }


    /**
     * Press dims the tile to half alpha and keeps it dimmed. Release or cancel restores full alpha.
     * Returning false lets click and long-click handling continue.
     */
    private OnTouchListener touch = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://When Touch
                    AlphaAnimation alpha = new AlphaAnimation(1F, 0.5F);
                    alpha.setDuration(200);
                    alpha.setFillAfter(true);
                    // Called on the whole tile, not on the touched image, so the text and icon dim
                    // with it.
                    startAnimation(alpha);
                    break;
                case MotionEvent.ACTION_CANCEL://The touch went to a scroll
                case MotionEvent.ACTION_UP://OnRelease
                    AlphaAnimation alpha1 = new AlphaAnimation(0.5F, 1F);
                    alpha1.setDuration(200);
                    alpha1.setFillAfter(true);
                    startAnimation(alpha1);
                    break;
                default:
                    break;
            }

            return false;
        }
    };

    private OnClickListener click = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CharSequence[] items = null;
            // Labels are built only for two or more sub-items, numbered from one: children "A" and
            // "B" give "1. A" and "2. B".
            if (module.items != null && module.items.size() > 1) {
                items = new CharSequence[module.items.size()];
                int i = 0;
                for (Item ch : module.items) {
                    items[i] = (i + 1) + ". " + ch.title;
                    i++;
                }
            }
            // Dispatches on the item's type, whereas colour and text styling above use its
            // position.
            switch (module.type) {
                case FEATURE1:{
                    Intent intent = new Intent(context,MainActivity.class);
                    // The whole item is serialized to JSON with Gson so MainActivity can rebuild
                    // it from the extra.
                    intent.putExtra("extra_activityItem",(new Gson().toJson(module)));
                    context.startActivity(intent);
                    break;
                }
                // Tapping a FEATURE3 tile does nothing.
                case FEATURE3:
                    break;
                case SHARE: {
                    Intent intent_share = new Intent(android.content.Intent.ACTION_SEND);
                    intent_share.setType("text/plain");
                    // The shared text is the app's store page, built from the package name.
                    intent_share.putExtra(android.content.Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
                    context.startActivity(Intent.createChooser(intent_share, "Share via"));
                    break;
                }
                case COPYRIGHT: {
                    int Year = Calendar.getInstance().get(Calendar.YEAR);
                    //Get App Name and Year
                    String app_name = context.getString(context.getApplicationInfo().labelRes), version = "2.0";
                    try {
                        PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                        version = pInfo.versionName;
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    new AlertDialog.Builder(context)
                            .setTitle("About")
                            .setMessage(app_name + " " + Year + " Ver " + version + " - Copyright  " + module.keyword + " - All rights reserved")
                            .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // do nothing
                                }
                            })
                            .show();
                    break;
                }
                default: {
                    if (module.items != null && !module.items.isEmpty()) {
                        // Several sub-items open a chooser; a single one opens directly with no
                        // dialog.
                        if (module.items.size() > 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setItems(items, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int position) {
                                    // The tapped row index maps straight to module.items, as the
                                    // labels were built in the same order.
                                    Intent intent = new MyFunc(context).getIntent(module.items.get(position), true);
                                    context.startActivity(intent);
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            Intent intent = new MyFunc(context).getIntent(module.items.get(0), true);
                            context.startActivity(intent);
                        }
                    } else {
                        // With no sub-items the tile opens the screen described by its own item.
                        Intent intent = new MyFunc(context).getIntent(module, true);
                        context.startActivity(intent);
                    }
                    break;
                }
            }
        }
    };
}

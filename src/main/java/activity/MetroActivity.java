/*
 * Main screen that sets up Dropbox access when a token is configured, schedules an alarm and hosts
 * a MainCenterFragment in the fragment container. When launched with a VIEW intent, it reads a
 * JSON config from the intent's URI into appConfig with ads turned off. A permission grant
 * reported for request code 1 sets a flag, and onResume then retries that read once with the
 * stored URI. At the task root, the back key opens an exit dialog, and changeModule swaps the
 * hosted fragment after setting the module type.
 */
package activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import fragment.single_fragment.MainCenterFragment;

import others.AppDialog;
import others.DropboxClientFactory;
import others.MyFunc;

import service.AlarmReceiver;
import service.MyFirebaseMessagingService;

public class MetroActivity extends ParentActivity {
    private MainCenterFragment mainCenterFragment;
    private Uri uri;
    private boolean granted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE); //Hides the window title
        super.onCreate(savedInstanceState);

        if (appConfig.dropboxAccessToken != null)
            DropboxClientFactory.init(appConfig.dropboxAccessToken); //Init Dropbox access

        AlarmReceiver alarm = new AlarmReceiver();
        alarm.setAlarm(this);

        setContentView(R.layout.activity_metro);


        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) { //When JSON config opens from Dropbox : ACTION_VIEW
            uri = intent.getData();
            openJsonFromDropbox(uri);
        }

        //Show the original module
        if (findViewById(R.id.fragment_container) != null) {
            // On a restore the fragment manager re-attaches the existing fragment, so adding
            // another here would stack a second copy; the config read above has already run by
            // now.
            if (savedInstanceState != null)
                return;

            mainCenterFragment = new MainCenterFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mainCenterFragment).commit();
        }
    }

    private void openJsonFromDropbox(Uri uri) { //Received a link to JSON from Dropbox
        try {
            MyGlobal.appConfigName = "config.json";

            // The config name is the last URI segment up to its first dot, e.g.
            // ".../files/myconfig.json" gives "myconfig"; a name with no dot is kept whole.
            String[] nameOfFile = uri.toString().split("/");
            String name = nameOfFile[nameOfFile.length - 1];
            MyGlobal.end_name_json = name.split("\\.")[0];

            if (new MyFunc(context).isStoragePermissionGranted(true)) {
                // Only read when the permission check passes; otherwise fromFileAppConfigJson
                // keeps its earlier value and the parse below works on that.
                fromFileAppConfigJson = new MyFunc(context).convertStreamToString(getContentResolver().openInputStream(uri));
                MyGlobal.admin_mode = true;
            }
            try {
                appConfig = new MyFunc(context).convertStringtoAppConfig(fromFileAppConfigJson);
                appConfig.ad = false; //Ads are turned off for a config read from file
                Toast.makeText(context, "Read from file", Toast.LENGTH_LONG).show();
            } catch (Exception ignored) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the static context references so they do not outlive this activity.
        MyApplication.context = null;
        MyFirebaseMessagingService.context = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { //Exit from Application
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            if (isTaskRoot()) {
                new AppDialog(context).showDialogExitApp();
                return true; // the dialog's answer decides, not the back press
            }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (granted && uri != null) { //After the permission was granted, once
            granted = false;
            openJsonFromDropbox(uri);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty result array, as when the request is cancelled, leaves granted false,
                // so onResume does not retry.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    granted = true;
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void changeModule(int newModule) {
        appConfig.metroType = newModule;
        mainCenterFragment = new MainCenterFragment();
        // Replace rather than add keeps a single fragment in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mainCenterFragment).commit();
    }
}

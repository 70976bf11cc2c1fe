/*
 * Hosts five tab fragments in one container and switches between them by hiding and showing rather
 * than replacing; it also starts an update check on creation. Checking a radio button routes
 * through onCheckedChanged to selectTab, which creates each fragment lazily and tags it by index
 * so it can be found again after recreation. An intent carrying an alarm is replayed in onResume
 * by handleJump, which opens the map tab and passes on the device and position. UpdatePresenter
 * reports back through onSuccess, which shows an update dialog whose button starts a download with
 * a progress dialog.
 */
package com.privanor.activity.main;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privanor.activity.main.fragment.FrontFragment;
import com.privanor.activity.main.fragment.PingAnTongFragment;
import com.privanor.activity.main.fragment.ServiceFragment;
import com.privanor.activity.main.fragment.SettingEntryFragment;
import com.privanor.activity.main.fragment.ShoppingMallFragment;
import com.privanor.base.BaseActivity;
import com.privanor.base.BaseApplication;
import com.privanor.business.common.UpdatePresenter;
import com.privanor.entity.VersionInfoEntity;
import com.privanor.interfaces.IDownloadCallback;
import com.privanor.interfaces.IShowDialog;
import com.privanor.util.MultiThreadAsyncTask;
import com.pingantong.main.R;

/**
 * 主界面：首页、平安通（地图）、服务、商城、我的 五个标签
 */
public class MainActivity extends BaseActivity implements IShowDialog, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code that lets onSuccess tell the update-check answer apart from other callbacks.
     */
    private static final int CHECK_UPDATE = 30008;
    /**
     * Each tag is this prefix plus the tab index, for example main_tab_1 for index 1; onCreate
     * looks fragments up by the same tags.
     */
    private static final String TAG_PREFIX = "main_tab_";

    RadioButton tabFront;
    RadioButton tabHome;
    RadioButton tabService;
    RadioButton tabMall;
    RadioButton tabMine;
    RadioGroup tabBar;

    private Unbinder unbinder;
    /**
     * Indexed by tab: 0 front, 1 map, 2 service, 3 mall, 4 mine, matching onCheckedChanged and
     * createFragment.
     */
    private final Fragment[] fragments = new Fragment[5];
    /**
     * -1 means no tab has been shown yet, so the first selectTab call never returns early.
     */
    private int currentIndex = -1;
    /**
     * Set when an intent still has to be handled; onResume consumes it, so the jump runs only once
     * the fragments can be shown.
     */
    private boolean pendingJump;
    private MultiThreadAsyncTask updateTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);

        FragmentManager manager = getSupportFragmentManager();
        // After a recreation the fragment manager restores the fragments it had added. Reusing
        // them by tag avoids adding a second copy of a tab.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = manager.findFragmentByTag(TAG_PREFIX + i);
        }
        tabBar.setOnCheckedChangeListener(this);
        tabFront.setChecked(true);
        // Only a fresh start replays the launch intent; after a recreation that jump was already
        // handled.
        pendingJump = savedInstanceState == null;

        new UpdatePresenter().doBusiness(this, CHECK_UPDATE, this);
    }

    @Override
    protected boolean isImmersionBarEnabled() {
        // each tab lays out the status bar itself
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that onResume reads the new extras rather than those of
        // the original launch.
        setIntent(intent);
        pendingJump = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseApplication.getInstances().setCurrentActivity(this);
        if (pendingJump) {
            pendingJump = false;
            handleJump(getIntent());
        }
    }

    /**
     * An alarm (fall, SOS, mattress) opens the map tab on the device named by device_id, at
     * location_lat/location_lng when given; jump_type_notify_id is the notification to clear.
     */
    private void handleJump(Intent intent) {
        if (intent == null) {
            return;
        }
        int notifyId = intent.getIntExtra("jump_type_notify_id", -1);
        if (notifyId != -1) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                nm.cancel(notifyId);
            }
        }
        String deviceId = intent.getStringExtra("device_id");
        if (deviceId == null || deviceId.length() == 0) {
            return;
        }
        tabHome.setChecked(true);
        // Runs the add or show that selectTab committed right away, so the map fragment exists
        // before the checks below. If tab 1 was already current, selectTab did nothing.
        getSupportFragmentManager().executePendingTransactions();
        // -200 lies outside any latitude or longitude range, so it marks a missing extra. Both
        // values must be given and the fragment's view must exist; otherwise only the tab switch
        // and the notification cancel take effect.
        double lat = intent.getDoubleExtra("location_lat", -200);
        double lng = intent.getDoubleExtra("location_lng", -200);
        if (lat != -200 && lng != -200 && fragments[1] instanceof PingAnTongFragment
                && fragments[1].getView() != null) {
            ((PingAnTongFragment) fragments[1]).thisInstance(deviceId, lat, lng);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.tab_front) {
            selectTab(0);
        } else if (checkedId == R.id.tab_home) {
            selectTab(1);
        } else if (checkedId == R.id.tab_service) {
            selectTab(2);
        } else if (checkedId == R.id.tab_mall) {
            selectTab(3);
        } else if (checkedId == R.id.tab_mine) {
            selectTab(4);
        }
    }

    /**
     * Shows the fragment of the tab, adding it the first time; the others are hidden.
     */
    private void selectTab(int index) {
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every visible added fragment, not only the one at currentIndex, which also covers
        // fragments the manager restored as shown.
        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_container, fragments[index], TAG_PREFIX + index);
        }
        // Tolerates a commit after the state was saved instead of throwing; such a switch may be
        // lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }

    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return PingAnTongFragment.newInstance(this);
            case 2:
                return ServiceFragment.newInstance();
            case 3:
                return ShoppingMallFragment.newInstance();
            case 4:
                return SettingEntryFragment.newInstance();
            // Index 0 and any out-of-range index both fall back to the front tab.
            case 0:
            default:
                return FrontFragment.newInstance();
        }
    }

    @Override
    public void toShowDialog() {
        showLoading();
    }

    @Override
    public void toHideDialog() {
        hideLoading();
    }

    @Override
    public void onSuccess(int requestCode, int resultCode, Object object) {
        if (requestCode == CHECK_UPDATE && object instanceof VersionInfoEntity) {
            showUpdateDialog((VersionInfoEntity) object);
        }
    }

    @Override
    public void onError(int requestCode, int resultCode, Object object) {
        // a failed update check stays silent
    }

    private void showUpdateDialog(final VersionInfoEntity info) {
        if (isFinishing()) {
            return;
        }
        // Only the value 1 forces the update; any other value lets the user postpone it.
        final boolean forced = info.getForcedUpdate() == 1;
        // Breaks the notes into lines at a literal backslash-n, a full-width semicolon or an ASCII
        // semicolon, so "a;b" shows as two lines. A null content gives an empty message.
        String content = info.getContent() == null ? "" : info.getContent()
                .replace("\\n", "\n").replace("；", "\n").replace(";", "\n");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.common_update_version_content_postfix) + info.getVersion())
                .setMessage(content)
                .setCancelable(false)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDownload(info.getUrl(), forced);
                    }
                });
        // A forced update gets no second button and the dialog cannot be cancelled, so downloading
        // is the only way out.
        if (!forced) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Postponing records the check time through the application, as cancelling a
                    // download does.
                    BaseApplication.getInstances().updateCheckTime();
                }
            });
        }
        builder.show();
    }

    private void startDownload(String url, boolean forced) {
        final Dialog progressDialog = new Dialog(this);
        progressDialog.setTitle("正在下载");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // 20 dp converted to pixels and truncated; at density 2.75 this gives 55.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        final ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        final TextView rate = new TextView(this);
        root.addView(progressBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(rate);
        progressDialog.setContentView(root);
        // Back cannot dismiss a forced download. An optional download can be dismissed with Back,
        // which triggers the cancel listener below.
        progressDialog.setCancelable(!forced);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (updateTask != null) {
                    updateTask.stopSubThread();
                    updateTask = null;
                }
                BaseApplication.getInstances().updateCheckTime();
            }
        });
        progressDialog.show();
        // Stops a download still running from an earlier tap before the field is overwritten, so
        // only one task is held at a time.
        if (updateTask != null) {
            updateTask.stopSubThread();
        }
        // The task receives this activity, the URL, a callback that moves the bar and sets the
        // rate text, and the progress dialog.
        updateTask = new MultiThreadAsyncTask(this, url, new IDownloadCallback() {
            @Override
            public void updateProgress(int progressValue, String progressString) {
                progressBar.setProgress(progressValue);
                rate.setText(progressString);
            }
        }, progressDialog);
        updateTask.execute("");
    }

    @Override
    protected void onDestroy() {
        // Stops the download before the activity goes away, since the task was given this activity
        // and its dialog.
        if (updateTask != null) {
            updateTask.stopSubThread();
            updateTask = null;
        }
        super.onDestroy();
        unbinder.unbind();
    }
}

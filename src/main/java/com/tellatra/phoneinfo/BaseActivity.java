/*
 * Builds a full-screen plugin page in code. onCreate first decides whether the page runs as a
 * normal activity or inside a host activity, then sets a vertical container that holds a scaled
 * title bar and a body supplied by the subclass. The subclass also provides a plugin package name
 * for image paths and a string array whose entries feed the title, help, share and feedback
 * actions. All title bar taps go through one listener that dispatches on the view id. In host mode
 * the framework super calls for create, resume and pause are skipped, and views and intents go
 * through mHostActivity.
 */
package com.tellatra.phoneinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

/**
 * Activity基类
 */

abstract public class BaseActivity extends Activity {

    /** 标识是否从百宝箱启动的键 */
    static final String EXTRA_START_FROM_TOOLBOX = "KEY_START_FROM_OTHER_ACTIVITY";

    /**
     * The activity that owns the window and views. It is set to this in normal mode, or supplied
     * through setActivity when the page is shown inside a host. View constructors, setContentView,
     * startActivity, sendBroadcast and finish all go through it.
     */
    protected Activity mHostActivity;

    /**
     * Created lazily in getContentView and reused after that, so a subclass may create it earlier.
     */
    protected LinearLayout mContainer;

    /**
     * Read only from the saved instance state bundle in onCreate. It stays false when there is no
     * bundle or the bundle has no entry.
     */
    protected boolean mStartFromToolbox = false;

    /**
     * True only when the default locale's language code is exactly "zh".
     */
    protected boolean mIsLangChinese;

    /*
     * 标题栏UI数值常量
     */
    static final int SCREEN_BACKGROUND = 0xFF292929;

    static final int TITLEBAR_BACKGROUND = 0xFF1e1e1e;

    static final int TITLEBAR_TEXT_COLOR = 0xFF0099ff;

    static final int TITLEBAR_LINE_SEPARTOR_COLOR = 0xFF6b6b6b;

    static final int TITLEBAR_ITEM_MARGIN = 10;

    static final int TITLEBAR_LINE_SEPARTOR_WIDTH = 3;

    /**
     * Passed to TextView.setTextSize, which treats the value as scaled pixels.
     */
    static final int TITLEBAR_TEXT_SIZE = 24;

    static final String TITLEBAR_IMG_SHARE = "titlebar_share.png";

    static final String TITLEBAR_IMG_BACK = "titlebar_back.png";

    static final String TITLEBAR_IMG_FEEDBACK = "titlebar_feedback.png";

    static final String TITLEBAR_IMG_HELP = "titlebar_help.png";

    /*
     * 标题栏点击事件相关资源标识
     */
    static final int ID_4_BTN_BACK = 0x1001;

    static final int ID_4_BTN_SHARE = 0x1002;

    static final int ID_4_BTN_FEEDBACK = 0x1003;

    static final int ID_4_BTN_HELP = 0x1004;

    // 帮助点击区
    static final int ID_5_BTN_HELP_BT = 0x1005;

    /**
     * 根据路径，解析Image ，若从百宝箱打开则读取 /data/data/packagename/files/插件包名称/res/drawable-xhdpi/文件名称 <br>
     * 反之，则读取 /res 下面资源文件
     */
    protected final Drawable decodeBitmap(Context context, boolean isFromToolBox, String imgName) {
        Drawable drw = null;
        if (!isFromToolBox) {
            // The resource path needs imgName to contain a dot, because lastIndexOf returns -1
            // otherwise and substring(0, -1) throws. For example, "titlebar_back.png" becomes the
            // resource name "titlebar_back".
            String imgNameWithoutExt = imgName.substring(0, imgName.lastIndexOf("."));
            drw =  context.getResources().getDrawable(
                  ResourceIdHelper.getResourceId(context, "drawable", imgNameWithoutExt));
        } else {
            // 获取屏幕密度
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            int densityDpi = dm.densityDpi;

            Bitmap bitmap;
            String filesDir = context.getFilesDir().getAbsolutePath();
            // The toolbox path reads the image from the files directory, then the plugin package
            // name, then res/drawable-xhdpi/, then imgName. The image file must already be there.
            BitmapDrawable bitmapDrawable = new BitmapDrawable(context.getResources(), BitmapFactory
                    .decodeFile(filesDir + "/" + getPluginApkname() + "/res/drawable-xhdpi/" + imgName));

            drw = bitmapDrawable;
            bitmap = bitmapDrawable.getBitmap();
            int density = bitmap.getDensity();
            // 根据图片的原始解析度和当前屏幕密度设置缩放密度
            density = density * densityDpi / DisplayMetrics.DENSITY_HIGH;
            bitmapDrawable.setTargetDensity(density);
        }
        return drw;
    }

    // 获取字符串数组资源
    public abstract String[] getStringArray();

    // 获取插件包名，用于拼接插件资源图片路径
    public abstract String getPluginApkname();

    /**
     * 设置宿主Activity
     */
    public void setActivity(Activity activity) {

        this.mHostActivity = activity;
    }

    /**
     * 创建之后调用
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        /*
         * 当用户是从百宝箱打开的插件时,不再执行super.onCreate()
         */
        if (savedInstanceState != null) {
            // The flag comes from savedInstanceState, not from the launching Intent. A launch with
            // a null bundle therefore always runs in normal mode.
            mStartFromToolbox = savedInstanceState.getBoolean(BaseActivity.EXTRA_START_FROM_TOOLBOX, false);
        }

        mIsLangChinese = Locale.getDefault().getLanguage().equals("zh");

        // In toolbox mode, mHostActivity must already be set through setActivity, because it is
        // not assigned here and is used just below.
        if (!mStartFromToolbox) {
            mHostActivity = this;
            super.onCreate(savedInstanceState);
        }



        // The content is built only after mHostActivity is known, and pluginOnCreate runs after
        // the content view is set.
        mHostActivity.setContentView(getContentView());

        pluginOnCreate();
    }

    /**
     * 构造主界面
     */
    protected View getContentView() {

        // Each call appends another title bar and body to the same container.
        if (mContainer == null) {
            mContainer = new LinearLayout(mHostActivity);
        }
        mContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer.setBackgroundColor(SCREEN_BACKGROUND);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        mContainer.addView(getLayoutTitleBar());
        mContainer.addView(getLayoutBody());
        return mContainer;
    }

    /*
     * 构造标题栏，包括返回按钮，分享，意见反馈，帮助等
     */
    @SuppressWarnings("deprecation")
    protected View getLayoutTitleBar() {
        int screenWidth;
        int screenHeight;
        if (mStartFromToolbox) {
            screenWidth = mHostActivity.getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = mHostActivity.getWindowManager().getDefaultDisplay().getHeight();
        } else {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        }

        // 标题栏容器
        RelativeLayout titleBar = new RelativeLayout(mHostActivity);
        // All sizes are proportional to a 450 x 800 reference screen. On 720 x 1280 the bar is
        // 1280 * 64 / 800 = 102 px high. The back button is 720 * 50 / 450 = 80 px wide and 1280 *
        // 38 / 800 = 60 px high, since integer division drops the .8. Each 12-unit margin is 720 *
        // 12 / 450 = 19 px.
        titleBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                screenHeight * 64 / 800));
        titleBar.setBackgroundColor(TITLEBAR_BACKGROUND);

        // 返回按钮
        ImageView btnBack = new ImageView(mHostActivity);
        btnBack.setId(ID_4_BTN_BACK);
        btnBack.setOnClickListener(mTitleBarOnClickListener);
        btnBack.setBackgroundDrawable(decodeBitmap(mHostActivity, mStartFromToolbox, TITLEBAR_IMG_BACK));
        RelativeLayout.LayoutParams lpBtnBack = new RelativeLayout.LayoutParams(
                screenWidth * 50 / 450, screenHeight * 38 / 800);
        lpBtnBack.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        lpBtnBack.leftMargin = screenWidth * 12 / 450;
        btnBack.setLayoutParams(lpBtnBack);

        // 分割线1
        ImageView titleBarLineSepartor1 = new ImageView(mHostActivity);
        // The title text below is laid out RIGHT_OF this id.
        titleBarLineSepartor1.setId(ID_5_BTN_HELP_BT);
        titleBarLineSepartor1.setBackgroundColor(TITLEBAR_LINE_SEPARTOR_COLOR);
        RelativeLayout.LayoutParams titleBarLineSepartor1Ly = new RelativeLayout.LayoutParams(
                new ViewGroup.LayoutParams(TITLEBAR_LINE_SEPARTOR_WIDTH, screenHeight * 45 / 800));
        titleBarLineSepartor1Ly.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        // This separator is placed to the right of the back button, so btnBack must keep
        // ID_4_BTN_BACK.
        titleBarLineSepartor1Ly.addRule(RelativeLayout.RIGHT_OF, ID_4_BTN_BACK);
        titleBarLineSepartor1Ly.leftMargin = screenWidth * 12 / 450;
        titleBarLineSepartor1Ly.rightMargin = screenWidth * 12 / 450;
        titleBarLineSepartor1.setLayoutParams(titleBarLineSepartor1Ly);

        // 标题文本
        TextView titleBarText = new TextView(mHostActivity);
        titleBarText.setTextColor(TITLEBAR_TEXT_COLOR);
        // Entry 0 of getStringArray is the title. The same entry is sent as appName in jumpHelp.
        titleBarText.setText(getStringArray()[0]);
        titleBarText.setTextSize(TITLEBAR_TEXT_SIZE);
        RelativeLayout.LayoutParams lpTitleBarText = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpTitleBarText.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        lpTitleBarText.addRule(RelativeLayout.RIGHT_OF, ID_5_BTN_HELP_BT);
        titleBarText.setLayoutParams(lpTitleBarText);

        // 分割线2
        ImageView titleBarLineSepartor2 = new ImageView(mHostActivity);
        titleBarLineSepartor2.setBackgroundColor(TITLEBAR_LINE_SEPARTOR_COLOR);
        titleBarLineSepartor2.setLayoutParams(new ViewGroup.LayoutParams(TITLEBAR_LINE_SEPARTOR_WIDTH,
                screenHeight * 45 / 800));

        // 帮助图标
        ImageView btnHelp = new ImageView(mHostActivity);
        // The help icon gets no click listener. Help taps are handled by the transparent helpBt
        // instead.
        btnHelp.setId(ID_4_BTN_HELP);
        btnHelp.setBackgroundDrawable(decodeBitmap(mHostActivity, mStartFromToolbox, TITLEBAR_IMG_HELP));
        LinearLayout.LayoutParams lpBtnHelp = new LinearLayout.LayoutParams(screenWidth * 18 / 450,
                screenHeight * 26 / 800);
        lpBtnHelp.leftMargin = screenWidth * 12 / 450;
        lpBtnHelp.rightMargin = screenWidth * 12 / 450;
        btnHelp.setLayoutParams(lpBtnHelp);

        // 分享按钮
        ImageView btnShare = new ImageView(mHostActivity);
        btnShare.setId(ID_4_BTN_SHARE);
        btnShare.setBackgroundDrawable(decodeBitmap(mHostActivity, mStartFromToolbox, TITLEBAR_IMG_SHARE));
        LinearLayout.LayoutParams lpBtnShare = new LinearLayout.LayoutParams(screenWidth * 26 / 450,
                screenHeight * 26 / 800);
        lpBtnShare.leftMargin = screenWidth * 12 / 450;
        lpBtnShare.rightMargin = screenWidth * 12 / 450;
        btnShare.setLayoutParams(lpBtnShare);

        btnShare.setOnClickListener(mTitleBarOnClickListener);

        // 意见反馈按钮
        ImageView btnFeedback = new ImageView(mHostActivity);
        btnFeedback.setId(ID_4_BTN_FEEDBACK);
        btnFeedback.setBackgroundDrawable(decodeBitmap(mHostActivity, mStartFromToolbox, TITLEBAR_IMG_FEEDBACK));
        LinearLayout.LayoutParams lpBtnFeedback = new LinearLayout.LayoutParams(screenWidth * 26 / 450,
                screenHeight * 26 / 800);
        lpBtnFeedback.leftMargin = screenWidth * 12 / 450;
        lpBtnFeedback.rightMargin = screenWidth * 12 / 450;
        btnFeedback.setLayoutParams(lpBtnFeedback);
        btnFeedback.setOnClickListener(mTitleBarOnClickListener);

        // 帮助点击区,new 一个button，透明背景， 设置相对布局， 居右
        Button helpBt = new Button(mHostActivity);
        helpBt.setId(ID_5_BTN_HELP_BT);
        // mutate() gives this button its own drawable state. Setting alpha 0 then hides only this
        // button's background, not other views that share the same default background.
        helpBt.getBackground().mutate().setAlpha(0);
        RelativeLayout.LayoutParams helpBtLp = new RelativeLayout.LayoutParams(
                screenWidth * 45 / 450, screenHeight * 55 / 800);
        // A tap area 45/450 of the screen width wide, pinned to the right edge of the bar.
        helpBtLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        helpBtLp.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
        helpBt.setLayoutParams(helpBtLp);
        helpBt.setOnClickListener(mTitleBarOnClickListener);

        // 水平布局，放置 分割线2、分享、意见反馈 和 帮助图标
        LinearLayout.LayoutParams lpBtnContainer = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout btnContainer = new LinearLayout(mHostActivity);
        // The container fills the bar, but gravity RIGHT packs the separator, share, feedback and
        // help icon against the right edge, in the order they are added.
        btnContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        btnContainer.setLayoutParams(lpBtnContainer);
        btnContainer.setOrientation(LinearLayout.HORIZONTAL);

        // 横向添加
        btnContainer.addView(titleBarLineSepartor2);
        btnContainer.addView(btnShare);
        btnContainer.addView(btnFeedback);
        btnContainer.addView(btnHelp);

        // 添加到标题栏
        titleBar.addView(helpBt);
        titleBar.addView(btnBack);
        titleBar.addView(titleBarLineSepartor1);
        titleBar.addView(titleBarText);
        titleBar.addView(btnContainer);

        return titleBar;
    }

    /*
     * 标题栏点击事件监听器
     */
    private View.OnClickListener mTitleBarOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Only back, share, feedback and the ID_5 help area are handled. Any other id,
            // including ID_4_BTN_HELP, does nothing.
            switch (v.getId()) {
                case ID_4_BTN_BACK:
                    onGoBack();
                    break;
                case ID_4_BTN_SHARE:
                    jumpShare();
                    break;
                case ID_4_BTN_FEEDBACK:
                    jumpFeedBack();
                    break;
                case ID_5_BTN_HELP_BT:
                    jumpHelp();
                    break;
            }
        }
    };

    // 构造标题栏下方的主体布局
    public abstract View getLayoutBody();

    /**
     * onCreate中设置内容视图后调用
     */
    public abstract void pluginOnCreate();

    @Override
    public void onResume() {
        // The plugin hook runs before the framework call. In toolbox mode super is skipped, as in
        // onCreate.
        pluginOnResume();
        if (!mStartFromToolbox) {
            super.onResume();
        }
    }

    /**
     * onResume时调用
     */
    public abstract void pluginOnResume();

    @Override
    public void onPause() {
        // Same order as onResume: the plugin hook runs first, and super runs only in normal mode.
        pluginOnPause();
        if (!mStartFromToolbox) {
            super.onPause();
        }
    }

    /**
     * pause时默认的处理
     */
    public abstract void pluginOnPause();

    /**
     * 返回上一层界面，结束宿主界面
     */
    public final void onGoBack() {
        // Finishes mHostActivity, which in toolbox mode is the host rather than this object.
        mHostActivity.finish();
    }

    /**
     * 跳转到意见反馈界面
     */
    public final void jumpFeedBack() {

        // Entry 5 is parsed as a URI and opened with ACTION_VIEW.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getStringArray()[5]));
        mHostActivity.startActivity(intent);
    }

    /**
     * 分享程序
     */
    public final void jumpShare() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/*");
        // Entries 3 and 4 become the share subject and body. Together with entry 5 for feedback,
        // the array needs at least six entries.
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getStringArray()[3]);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, getStringArray()[4]);
        mHostActivity.startActivity(intent);
    }

    /**
     * 发送广播请求显示帮助
     */
    public final void jumpHelp() {
        // The screen size is read the same way as in getLayoutTitleBar and sent with the help
        // request.
        int screenWidth;
        int screenHeight;
        if (mStartFromToolbox) {
            screenWidth = mHostActivity.getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = mHostActivity.getWindowManager().getDefaultDisplay().getHeight();
        } else {
            screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        }

        Intent intent = new Intent();
        // Sent as an implicit broadcast with this exact action string, so a receiver must register
        // the same spelling. Entries 1, 0 and 2 go out as helpText, appName and appDescribe.
        intent.setAction("tooxbox.action.JUMP_HELP");
        intent.putExtra("helpText", getStringArray()[1]);
        intent.putExtra("appName", getStringArray()[0]);
        intent.putExtra("appDescribe", getStringArray()[2]);
        intent.putExtra("width", screenWidth);
        intent.putExtra("height", screenHeight);
        mHostActivity.sendBroadcast(intent);

    }

}

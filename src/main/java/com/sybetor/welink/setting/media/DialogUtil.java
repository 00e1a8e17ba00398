/*
 * Builds the app's modal dialogs (a two-button confirm box, a list menu, a full-height "leap"
 * prompt and a camera-or-gallery chooser) and routes every click in them through one shared
 * ClickListener that switches on the clicked view's id. All state is static: each show method
 * stores its listener and dialog in class fields, so showing a new dialog replaces the callback of
 * the previous one, and dismissDialogs closes whichever AlertDialog and leap Dialog were created
 * last. The photo chooser also stores a context, a flag and a path list, which the listener reads
 * when it launches the camera or FileBrowseActivity, so that context must be a BaseActivity.
 */
package com.sybetor.welink.setting.media;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybetor.welink.R;
import com.sybetor.welink.release.ui.activity.BaseActivity;
import com.sybetor.welink.setting.ui.activity.FileBrowseActivity;
import com.sybetor.welink.utils.DensityUtils;
import com.sybetor.welink.utils.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DialogUtil {

    private static AlertDialog.Builder dialogBuilder ;
    /**
     * Last dialog built by showCustomDialog, showMenuDialog or showPhotoChooser; dismissDialogs
     * closes it but never resets it to null.
     */
    private static AlertDialog alertDialog ;
    private static Dialog leapDialog;
    private PackageManager packageManager ;
    /**
     * Shared with ClickListener, which builds intents from it and casts it to BaseActivity; both
     * the constructor and showPhotoChooser overwrite it.
     */
    private static Context appContext ;
    /**
     * Only the most recent listener is kept, so showing another menu replaces it.
     */
    private static MenuItemListener menuListener ;
    /**
     * Set by both showCustomDialog and showLeapDialog; whichever ran last receives ok() and
     * cancel().
     */
    private static ConfirmListener confirmListener ;
    /**
     * Used both as request codes for startActivityForResult and as view ids on the chooser rows,
     * which is how ClickListener tells the two rows apart.
     */
    public static final int CAMERA_CODE = 1000 ;
    public static final int GALLERY_CODE = 1001 ;
    /**
     * Set by showPhotoChooser and sent to FileBrowseActivity as head "0" when true and "1" when
     * false.
     */
    public static Boolean headFlag = false ;
    /**
     * Holds the same list reference passed to showPhotoChooser and is handed to FileBrowseActivity
     * as the cameraList extra.
     */
    public static List<String> cameraList = null ;
    /**
     * Output file of the latest camera launch: the image directory followed by the current
     * millisecond count and ".jpg"; it stays in this public field after the click returns.
     */
    public static String cameraImagePath ;

    /**
     * One instance handles clicks for every dialog here, reading the static listeners and dialogs
     * to decide what to call.
     */
    private static ClickListener clickListener = new ClickListener() ;

    /**
     * Also writes the static appContext, so creating an instance changes which context later
     * camera and gallery clicks use.
     */
    public DialogUtil(Context context){
        this.appContext = context ;
        packageManager = appContext.getPackageManager() ;
    }

    /**
     * Looks up this package's own PackageInfo; if the package manager cannot find it, the stack
     * trace is printed and null is returned.
     */
    public String getVersionName(){
        try {
            PackageInfo info = packageManager.getPackageInfo(appContext.getPackageName(), 0);
            return info.versionName ;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null ;
    }

    /**
     * 普通提示的对话框
     * @param title
     * @param content
     * @param confirmListener
     */
    public static void showConfirmDialog(Context context , String title , String content , ConfirmListener confirmListener){
        // Null button labels leave the texts defined in the show_dialog layout unchanged.
        showCustomDialog(context , title , content , null , null , confirmListener);
    }


    /**
     * Both buttons get the shared listener, which recognises them by id, dismisses the dialogs and
     * then calls listener.ok() or cancel().
     */
    private static void showCustomDialog(Context context ,String title , String content ,String okstr ,String canelstr ,ConfirmListener listener){
        confirmListener = listener ;
        dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context , R.layout.show_dialog , null);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_show_dialog_title);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tv_show_dialog_content);
        TextView tvPositive = (TextView) dialogView.findViewById(R.id.tv_show_dialog_positive);
        TextView tvNegative = (TextView) dialogView.findViewById(R.id.tv_show_dialog_negative);

        // Null or empty labels are skipped so the layout's default text stays.
        if(!TextUtils.isEmpty(okstr)) tvPositive.setText(okstr);
        if(!TextUtils.isEmpty(canelstr)) tvNegative.setText(canelstr);

        tvTitle.setText(title);
        tvContent.setText(content);
        tvPositive.setOnClickListener(clickListener);
        tvNegative.setOnClickListener(clickListener);

        alertDialog = dialogBuilder.create() ;
        // Sizes the window to a fraction of the screen: on a 1280 by 800 display the dialog is 832
        // wide and 480 high.
        Window window = alertDialog.getWindow();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = (int)(display.getHeight() * 0.6);
        layoutParams.width = (int)(display.getWidth() * 0.65);
        window.setAttributes(layoutParams);
        // Zero spacing on all four sides lets the custom layout fill the window without the
        // AlertDialog's default padding.
        alertDialog.setView(dialogView, 0, 0, 0, 0);
        alertDialog.show();
    }

    /**
     * 带按钮的 不能点击按钮设置成不可用
     * @param context
     * @param btnMap
     * @param listener
     */
    public static void showMenuDialog(final Context context ,Map<String ,Boolean> btnMap  , MenuItemListener listener){
        // Each map entry becomes one row: its key is the label and its value decides whether the
        // row can be clicked.
        menuListener = listener ;
        int id = 0;
        final Iterator<Map.Entry<String, Boolean>> iterator = btnMap.entrySet().iterator();

        dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context , R.layout.show_menu_dialog, null);
        View item = View.inflate(context , R.layout.show_menu_item , null);

        LinearLayout llPop = (LinearLayout) dialogView.findViewById(R.id.ll_pop);
        // Removes whatever children the layout declares under ll_pop, so only the generated rows
        // appear.
        llPop.removeAllViews();

        while (iterator.hasNext()){

            Map.Entry<String, Boolean> entry = iterator.next();
            TextView textView = new TextView(context);
            {
                // Fixed size in pixels, 200 wide and 56 high.
                ViewGroup.LayoutParams LayoutParams = new ViewGroup.LayoutParams(200, 56);
                textView.setLayoutParams(LayoutParams);
                textView.setText(entry.getKey());
                textView.setBackground(context.getResources().getDrawable(R.drawable.pop_item));
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                // A disabled row receives no clicks, so the listener never reports it.
                textView.setEnabled(entry.getValue());
                // Ids count from 0 in the map's iteration order, and ClickListener's default
                // branch passes this id to onItemClick; for a LinkedHashMap with keys A, B and C
                // the ids are 0, 1 and 2.
                textView.setId(id);
                textView.setOnClickListener(clickListener);
                llPop.addView(textView);
            }
            id++ ;
        }
        alertDialog = dialogBuilder.create();
        alertDialog.setView(dialogView , 0 , 0 , 0 , 0);
        alertDialog.show();
    }

    /**
     * Uses a plain Dialog with the dialog style rather than an AlertDialog; its two buttons are
     * matched by id in ClickListener, which calls listener without a null check.
     */
    public static void showLeapDialog(String etra , String content ,String okstr , Context context ,ConfirmListener listener){
        confirmListener = listener ;
        leapDialog = new Dialog(context , R.style.dialog);
        View dialogView = View.inflate(context , R.layout.leap_dialog , null) ;
        Button ok = (Button) dialogView.findViewById(R.id.bt_leap_leab);
        Button cancel = (Button) dialogView.findViewById(R.id.bt_leap_cancel);
        TextView et1 = (TextView) dialogView.findViewById(R.id.tv_leap_1);
        TextView et2 = (TextView) dialogView.findViewById(R.id.tv_leap_2);
        RelativeLayout rl_1 = (RelativeLayout) dialogView.findViewById(R.id.rl_ok);

        et1.setText(etra);
        // With no second line, the second text is hidden, and the first text and the button area
        // get top margins of 60 dp and 102 dp instead.
        if(content == null) {
            et2.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) et1.getLayoutParams();
            margin.topMargin = DensityUtils.dpToPx(context , 60f) ;
            et1.setLayoutParams(margin);

            ViewGroup.MarginLayoutParams margin2 = (ViewGroup.MarginLayoutParams) rl_1.getLayoutParams();
            margin2.topMargin = DensityUtils.dpToPx(context , 102f) ;
            rl_1.setLayoutParams(margin2);

        }
        else {
            et2.setVisibility(View.VISIBLE);
            et2.setText(content);
        }

        ok.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        ok.setText(okstr);

        Window window = leapDialog.getWindow();
        Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen height and 65% of the screen width.
        layoutParams.height = display.getHeight() * 1;
        layoutParams.width = (int)(display.getWidth() * 0.65);
        window.setAttributes(layoutParams);
        leapDialog.setContentView(dialogView);
        leapDialog.show();

    }

    /**
     * Only CAMERA_CODE shows a dialog; any other requestCode just updates appContext and headFlag
     * and returns.
     */
    public static void showPhotoChooser(List<String> cameraListt, int requestCode, Context context , Boolean flag) {
        appContext = context;
        headFlag = flag ;
        if (clickListener == null)
            clickListener = new ClickListener();
        switch (requestCode) {
            case CAMERA_CODE: {
                // Either branch ends with cameraList pointing at the caller's list, not a copy.
                if(cameraList == null) cameraList = cameraListt ;
                else {
                    cameraList = null ;
                    cameraList = new ArrayList<String>() ;
                    cameraList = cameraListt ;
                }
                LinearLayout layout = (LinearLayout) View.inflate(appContext, R.layout.dialog_release_choose, null);
                TextView textView1 = (TextView) layout.findViewById(R.id.tv_choose_1);
                TextView textView2 = (TextView) layout.findViewById(R.id.tv_choose_2);
                textView1.setText("拍摄照片");
                textView2.setText("从手机选择照片");
                // Giving the rows the request codes as ids lets ClickListener launch the matching
                // activity.
                textView1.setId(CAMERA_CODE);
                textView2.setId(GALLERY_CODE);
                textView1.setOnClickListener(clickListener);
                textView2.setOnClickListener(clickListener);
                dialogBuilder = new AlertDialog.Builder(appContext);
                alertDialog = dialogBuilder.create();
                alertDialog.setView(layout, 0, 0, 0, 0);
                alertDialog.show();

                break;
            }


        }
    }

    /**
     * The references are kept after dismissal, so the leap button branches still see a non-null
     * leapDialog later.
     */
    public static void dismissDialogs(){
        if(alertDialog != null) alertDialog.dismiss();
        if(leapDialog != null) leapDialog.dismiss();
    }


    /**
     * Picks the action only from the view id; any id not matched by a case, including the menu
     * rows, goes to menuListener.
     */
    public static class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case CAMERA_CODE: {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    cameraImagePath = null;
                    // Each camera click gets a new name from the current millisecond, and the
                    // camera is told to write its picture to that file.
                    cameraImagePath = PathUtils.getImageDir(appContext) + System.currentTimeMillis() + ".jpg" ;
                    Uri uri = Uri.fromFile(new File(cameraImagePath));
                    // 设置系统相机拍摄照片完成后图片文件的存放地址
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,1);
                    ((BaseActivity)appContext).startActivityForResult(intent, DialogUtil.CAMERA_CODE);
                    dismissDialogs();
                    break;
                }
                case GALLERY_CODE: {
                    Intent intent1 = new Intent(appContext ,FileBrowseActivity.class);
                    Bundle data = new Bundle();
                    // The cast requires cameraList to be an ArrayList or null; any other List type
                    // throws ClassCastException.
                    data.putStringArrayList("cameraList" ,(ArrayList)cameraList );
                    intent1.putExtras(data);
                    intent1.putExtra("type" , "camera") ;
                    if(headFlag)  intent1.putExtra("head" , "0") ;
                    else intent1.putExtra("head" , "1") ;
                    ((BaseActivity)appContext).startActivityForResult(intent1, DialogUtil.GALLERY_CODE);
                    dismissDialogs();
                    break;
                }
                case R.id.bt_leap_leab:{
                    if(leapDialog != null){
                        // Dialogs are dismissed before the callback runs; confirmListener is not
                        // null-checked here, unlike in the show_dialog button branches.
                        dismissDialogs();
                        confirmListener.ok();

                    }
                    break ;
                }
                case R.id.bt_leap_cancel:{
                    if(leapDialog != null){
                        dismissDialogs();
                        confirmListener.cancel();
                    }
                    break ;
                }
                case R.id.tv_show_dialog_positive:{
                    if(confirmListener != null) {
                        dismissDialogs();
                        confirmListener.ok();
                    }
                    break ;
                }
                case R.id.tv_show_dialog_negative:{
                    if(confirmListener != null) {
                        dismissDialogs();
                        confirmListener.cancel();
                    }
                    break ;
                }

                // Menu rows land here, with their 0-based position as the id.
                default:{
                    if(menuListener != null){
                        dismissDialogs();
                        menuListener.onItemClick(v.getId());
                    }
                    break ;
                }
            }
        }
    }


    public interface MenuItemListener{
        /**
         * position is the row's index in the menu map's iteration order.
         */
        void onItemClick(int position) ;
    }

    public interface ConfirmListener{
        void ok() ;
        void cancel() ;
    }
}

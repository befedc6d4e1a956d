/*
 * Shows a grid of picture paths kept in shared static lists, one set of lists per picture type
 * chosen by the launching intent, and uploads each newly added picture. Pictures come from a
 * multi-select album picker or from a camera capture written to a new media store entry. The
 * picker receives the current list as its preselection and returns the full replacement. Each new
 * path is encoded to a string on a pool thread by initLoadFile, then handed to the main-thread
 * handler, which passes it to the presenter's loadAvatar. uploadFile stores each returned URL both
 * in order and keyed by path. A title-bar toggle shows delete buttons on the cells, and deleting a
 * cell drops its path, its URL and its upload record together.
 */
package com.galnebex.ant.ui.activity.house;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnebex.ant.BaseFragmentActivity;
import com.galnebex.ant.R;
import com.galnebex.ant.ant2.image.GlideLoader;
import com.galnebex.ant.common.utils.ImageUtils;
import com.galnebex.ant.ant2.utils.ThreadPoolFactory;
import com.galnebex.ant.common.help.Bimp;
import com.galnebex.ant.common.help.BimpTwo;
import com.galnebex.ant.common.help.Constant;
import com.galnebex.ant.common.help.HelpUtils;
import com.galnebex.ant.common.help.SaleHouseEnum;
import com.galnebex.ant.common.utils.FileUtils;
import com.galnebex.ant.presenter.SaleHousePresenterImpl;
import com.galnebex.ant.view.ISaleHouseView;
import com.galnebex.ant.common.help.Ip;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 图片选择器
 */
@ContentView(R.layout.activity_select_picture)
public class SelectPictureActivity extends BaseFragmentActivity implements ISaleHouseView {
    /**
     * Grid whose cells GridAdapter builds from the shared list for the current type.
     */
    @ViewInject(R.id.select_picture_grid)
    private GridView select_picture_grid;   //选择图片展示
    @ViewInject(R.id.title_name)
    private TextView title;         //头部标题
    /**
     * Title-bar button that toggles delete mode; its text switches between 编辑 and 保存 to show which
     * state a tap leads to.
     */
    @ViewInject(R.id.title_right_tv)
    private TextView right;         //编辑

    GridAdapter mAdapter;
    /**
     * Request code given to the image selector config; onActivityResult matches it to recognise
     * the selector's result.
     */
    public static final int REQUEST_CODE = 1000;
    SaleHousePresenterImpl mPresenter;
    private ImageUtils mImageUtil;

    /**
     * True while delete mode is on; getView shows each cell's delete button only in that state.
     */
    private boolean isDelete;
    /**
     * Permission request codes: onRequestPermissionsResult opens the selector after code 1 is
     * granted and launches the camera after code 2 is granted.
     */
    private final static int MY_PERMISSIONS_REQUEST_STORAGE = 1;  //请求照片选择
    private final static int MY_PERMISSIONS_REQUEST_CAMERA = 2;//请求拍照

    private final int SELECT_PICTURE = 1001;//从相册选择
    /**
     * Request code for the capture intent, matched in onActivityResult to run the
     * rotate-and-upload path.
     */
    private final int SELECT_CAMER = 1002;  //拍照选择
    /**
     * Media store entry created before each capture and passed as the camera's output target;
     * onActivityResult falls back to it when the result intent carries no URI.
     */
    Uri photoUri;
    /**
     * Built by addPicture before the permission check, so onRequestPermissionsResult can still
     * open the selector with it once storage access is granted.
     */
    private ImageConfig mImageConfig;
    /**
     * Center-cropped options shared by every grid cell, showing default_house_item while loading
     * and on failure.
     */
    ImageOptions imageOptions;


    /**
     * Selects the shared lists: 1 means Bimp's lists, and other values mostly mean BimpTwo's,
     * though the album upload loops act only for 1 or 2.
     */
    private int type = 1; //图片操作类型
    @Override
    protected void initTool(Bundle savedInstanceState) {

    }

    /**
     * Count, for the latest selection, of album pictures for type 1 that were not yet recorded in BimpTwo.list; it is
     * passed to loadAvatar as the batch size.
     */
    private int mSize1 = 0;

    /**
     * Count of album pictures for type 2 not yet recorded in BimpTwo.list2, passed to loadAvatar
     * as the batch size.
     */
    private int mSize2 = 0;

    /**
     * Set to 1 by a camera result and cleared by the handler on the next message, which is then
     * sent as a batch of one.
     */
    private int mCameraShot = 0;

    /**
     * Reads the title and the picture type from the intent before attaching the adapter, since
     * getCount reads type to pick the list.
     */
    @Override
    protected void initView() {

        title.setText(getIntent().getStringExtra(Constant.PICTURE_INTENT_TITLE));
        right.setText("编辑");
        right.setVisibility(View.VISIBLE);

        // A missing extra defaults to type 1, the Bimp lists.
        type = getIntent().getIntExtra(Constant.PICTURE_INTENT_TYPE, 1);
        mPresenter = new SaleHousePresenterImpl(this,this);
        imageOptions = new ImageOptions.Builder()
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.drawable.default_house_item)
                .setFailureDrawableId(R.drawable.default_house_item)
                .build();

        select_picture_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mAdapter = new GridAdapter(this);
        // update notifies through the mAdapter field, so it has to run after the assignment above.
        mAdapter.update();
        select_picture_grid.setAdapter(mAdapter);
        mImageUtil = new ImageUtils();
    }

    @Event(value = R.id.title_iv_left)
    private void backClick(View view) {
        finish();
    }

    @Event(value = R.id.title_right_tv)
    private void rightClick(View view){

        // Either way the grid is redrawn, so every cell shows or hides its delete button.
        if (isDelete ==false){
            isDelete = true;
            right.setText("保存");
            if(mAdapter !=null){
                mAdapter.notifyDataSetChanged();
            }
        }else{
            isDelete = false;
            right.setText("编辑");
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }
    @Event(value = R.id.select_picture_album)
    private void pictureClick(View view) {
        addPicture();
    }
    @Event(value = R.id.select_picture_camea)
    private void takeClick(View view) {
        // Capture needs storage read and write plus the camera; if any is missing, all three are
        // requested, and onRequestPermissionsResult launches the capture after a grant.
        if (ContextCompat.checkSelfPermission(SelectPictureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(SelectPictureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(SelectPictureActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            //动态权限申请
            ActivityCompat.requestPermissions(SelectPictureActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);
        } else {
            // 激活照相机应用程序
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                    "yyyy_MM_dd_HH_mm_ss");
            // The timestamp only titles the new external media entry whose URI the camera app
            // writes into.
            String filename = timeStampFormat.format(new Date());
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, filename);

            photoUri = getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, SELECT_CAMER);// 通过startActivityForResult ， 然后在onActivityResult回调中处理；
        }
    }

    /**
     * Created during construction on the main thread, so messages posted from pool threads are
     * handled there, where the presenter is called.
     */
    Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is sent, by initLoadFile after encoding. When mCameraShot is 1 (a camera
            // shot), the presenter's counters are reset and the upload is reported as a batch of
            // one. Otherwise the total of new album pictures for the current type is passed as the
            // batch size.
            if(msg.what == 1){
                if(mCameraShot == 1){
                    mCameraShot = 0;
                    mPresenter.mSuccess = 0;
                    mPresenter.mFailure = 0;
                    mPresenter.loadAvatar((String)msg.obj,msg.getData().getString("fileName"),1,1,msg.getData().getString("path"));
                }else{
                    // For album pictures the presenter counters were reset once in
                    // onActivityResult for the whole batch, not per message.
                    mPresenter.loadAvatar((String)msg.obj,msg.getData().getString("fileName"),1,(type == 1 ? mSize1 : mSize2),msg.getData().getString("path"));
                }
            }
        }
    };

    void initLoadFile(final String path){
        // Takes the text between the last '/' and the last '.' and appends ".png", so
        // "/a/b/IMG_01.jpg" becomes "IMG_01.png". Without a '.' after its last '/', the whole last
        // segment is used. The name and the path travel to the handler with the encoded picture's
        // message.
        final int lDot = path.lastIndexOf(".");
        final String fileName = path.substring(path.lastIndexOf("/")+1,lDot > path.lastIndexOf("/") ? lDot : path.length())+".png" ;
        // The dialog is opened once per picture, so a batch of three opens it three times.
        showLoad("上传文件中...");
        ThreadPoolFactory.getNormalThreadPool().excute(new Runnable() {
            @Override
            public void run() {
                // If encoding throws, the message is still sent with a null body, and loadAvatar
                // receives null content for that picture.
                String context = null;
                try {
                    context = com.galnebex.ant.common.utils.ImageUtils.bitmapToString(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // getData creates the message's bundle on first use, so the two puts need no
                // explicit Bundle.
                Message lMessage = mHandler.obtainMessage();
                lMessage.obj = context;
                lMessage.what = 1;
                lMessage.getData().putString("fileName", fileName);
                lMessage.getData().putString("path", path);
                mHandler.sendMessage(lMessage);
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // The selector was opened with the current list as
        // its preselection, so its result replaces the whole list instead of being appended.
        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK && data !=null){
            // Paths come back under the selector's "select_result" key; the log only records them.
            List<String> mPathList = data.getStringArrayListExtra("select_result");
            for (String path : mPathList) {
                Log.i("ImagePathList",path);
            }
            if(type == 1){
                Bimp.drr.clear();
                Bimp.drr.addAll(mPathList);
            }else{
                BimpTwo.drrTwo.clear();
                BimpTwo.drrTwo.addAll(mPathList);
            }
            mAdapter.notifyDataSetChanged();
            // Counters are reset before the loops so that the size passed to loadAvatar covers
            // only this selection.
            mSize1 = 0;
            mSize2 = 0;
            mPresenter.mSuccess = 0;
            mPresenter.mFailure = 0;
            // Counting runs as a full pass before any upload is queued, because the second pass
            // adds to the same upload record. With drr = [a, b, c] and list = [a], mSize1 becomes
            // 2, and only b and c are sent.
            for(int i = 0;i<(type == 1 ? Bimp.drr.size() : BimpTwo.drrTwo.size());i++){
                if(type == 1){
                    if (!BimpTwo.list.contains(Bimp.drr.get(i))) {
                        mSize1 ++ ;
                    }
                }else if(type == 2){
                    if (!BimpTwo.list2.contains(BimpTwo.drrTwo.get(i))) {
                        mSize2 ++ ;
                    }
                }
            }
            // Each path is recorded right after its upload is queued, so later selections that
            // still contain it skip it.
            for(int i = 0;i<(type == 1 ? Bimp.drr.size() : BimpTwo.drrTwo.size());i++){
                if(type == 1){
                    if (!BimpTwo.list.contains(Bimp.drr.get(i))) {
                        initLoadFile(Bimp.drr.get(i));
                        BimpTwo.list.add(Bimp.drr.get(i));
                    }
                }else if(type == 2){
                    if (!BimpTwo.list2.contains(BimpTwo.drrTwo.get(i))) {
                        initLoadFile(BimpTwo.drrTwo.get(i));
                        BimpTwo.list2.add(BimpTwo.drrTwo.get(i));
                    }
                }
            }
        }else if(SELECT_CAMER == requestCode && resultCode == RESULT_OK){
            // The capture app may return a URI in the intent; when it does not, the entry created
            // before launch is used.
            Uri lFileUri = null;
            if(data != null &&data.getData()!= null){
                lFileUri = data.getData();
            }
            if(lFileUri == null && photoUri !=null ){
                lFileUri = photoUri;
            }
            String mFilePath = getRealPathFromURI(lFileUri);

            // Only a positive rotation read from the file causes a rewrite; pictures with none are
            // uploaded unchanged and unscaled.
            int degree = HelpUtils.readPictureDegree(mFilePath);
            //旋转图片
            if(degree>0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(HelpUtils.readPictureDegree(mFilePath));
                try {
                    int mWidth = Bimp.revitionImageSize(mFilePath).getWidth();
                    int mHeight = Bimp.revitionImageSize(mFilePath).getHeight();
                    // Width is capped at 1080 by scaling both axes by 1080/width: a 4000×3000
                    // picture gives rates ≈ 3.7037 and ends up 1080×810.
                    if(mWidth>1080){
                        float rates = mWidth/1080f;
                        mWidth = 1080;
                        mHeight = (int) (mHeight/rates);
                        matrix.postScale(1/rates, 1/rates);
                    }
                    Bitmap lBitmap = Bimp.revitionImageSize(mFilePath);
                    // The matrix rotates, then scales, and the result overwrites the file at
                    // mFilePath, so the upload reads the corrected picture.
                    FileUtils.saveBitmapPtah(Bitmap.createBitmap(lBitmap,0,0, lBitmap.getWidth(), lBitmap.getHeight(), matrix,true),mFilePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if(type == 1){
                Bimp.drr.add(mFilePath);
            }else{
                BimpTwo.drrTwo.add(mFilePath);
            }
            mAdapter.notifyDataSetChanged();
            // Tells the handler that the next message is a camera shot, to be uploaded as a batch
            // of one.
            mCameraShot = 1;
            initLoadFile(mFilePath);
        }

    }
    /**
     * Queries the media store DATA column for the URI and returns the first row's file path. If
     * the query, the column lookup or the read throws, including on a null cursor, it returns the
     * URI's own path component. managedQuery leaves the cursor's lifecycle to the activity, so it
     * is not closed here.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String res = null;
        try{
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
        }catch (Exception e){
            res = contentUri.getPath();
        }
        return res;
    }
    @Override
    public void selectData(SaleHouseEnum flag, String data) {


    }

    @Override
    public void showLoad(String content) {
        showLoadingDialog("",content);
    }

    @Override
    public void hideLoad() {
        dismissLoadingDialog();
    }

    @Override
    public void uploadFile(String url, String path) {
        // Stores the returned URL in the list for the current type, in the order the uploads
        // complete, and under the picture's path.
        if(type == 1){
            Bimp.url.add(url);
            Bimp.urlOfPath.put(path, url);
        }else{
            BimpTwo.urlTwo.add(url);
            BimpTwo.urlTwoOfPath.put(path, url);
        }
    }

    /**
     * Redraws the grid from the shared lists each time the activity returns after being stopped.
     */
    @Override
    protected void onRestart() {
        mAdapter.update();
        super.onRestart();
    }
    //添加图片
    private void addPicture() {
        // Allows multi-select of up to 50 pictures with cropping and an in-selector camera. The
        // preselection is the live list for the current type.
        mImageConfig
                = new ImageConfig.Builder(
                // GlideLoader 图片加载器
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.ant_title))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.ant_title))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                //开启多选
                .mutiSelect()
                //开启剪切
                .crop()
                // 多选时的最大数量
                .mutiSelectMaxSize(50)
                // 已选择的图片路径
                .pathList((ArrayList<String>) (type == 1 ? Bimp.drr : BimpTwo.drrTwo))
                // 拍照后存放的图片路径
                .filePath("/ImageSelector/Pictures")
                //开启拍照功能
                .showCamera()
                //设置Activity的requestCode
                .requestCode(REQUEST_CODE)
                .build();

        // Opens the selector at once when both storage permissions are held; otherwise it requests
        // them and leaves opening to onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(SelectPictureActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(SelectPictureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //动态权限申请
            ActivityCompat.requestPermissions(SelectPictureActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_STORAGE);
        } else {
            ImageSelector.open(this, mImageConfig);   // 开启图片选择
        }
    }

    /**
     * Each branch requires every requested permission, checked by position in request order. A
     * shorter results array, as when a request is interrupted and returns empty, counts as a
     * denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_STORAGE) {
            if (grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                ImageSelector.open(this, mImageConfig);   // 开启图片选择
            } else {
                showToast("Permission Denied");
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length >= 3 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED&& grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                // 激活照相机应用程序
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                        "yyyy_MM_dd_HH_mm_ss");
                String filename = timeStampFormat.format(new Date());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, filename);
                photoUri = getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(intent, SELECT_CAMER);// 通过startActivityForResult ， 然后在onActivityResult回调中处理；

            } else {
                showToast("Permission Denied");
            }

        }else {
            // Codes other than 1 and 2 go to the superclass.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 图片
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 视图容器
        /**
         * -1 means no selection; it is only stored and read back, never used in getView.
         */
        private int selectedPosition = -1;// 选中的位置
        private boolean shape;

        public boolean isShape() {
            return shape;
        }


        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Notifies through the outer mAdapter field rather than this instance, so it only works
         * once that field refers to this adapter.
         */
        public void update() {
            mAdapter.notifyDataSetChanged();

        }


        @Override
        public int getCount() {

            return (type == 1 ? Bimp.drr.size() : BimpTwo.drrTwo.size());

        }

        @Override
        public Object getItem(int arg0) {

            return null;
        }

        @Override
        public long getItemId(int arg0) {

            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Item视图设置
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The position is captured for the delete listener, which runs after getView returns.
            final int coord = position;
            ViewHolder holder = null;
            // A recycled view reuses its holder; a new one is inflated, tagged and sized once by
            // AutoUtils.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
                holder.item_grida_delete = (ImageView) convertView.findViewById(R.id.item_grida_delete);

                convertView.setTag(holder);
                AutoUtils.autoSize(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // http paths load as URLs, and /upload paths are prefixed with Ip.ANT2_IP, so
            // /upload/x.png loads from that prefix plus the path. Anything else is bound as a
            // local file.
            if (type == 1) {
                if (Bimp.drr.get(position).startsWith("http")) {
                    x.image().bind(holder.image, Bimp.drr.get(position), imageOptions);

                } else if (Bimp.drr.get(position).startsWith("/upload")) {
                    x.image().bind(holder.image, Ip.ANT2_IP + Bimp.drr.get(position), imageOptions);

                } else {
                    x.image().bind(holder.image, Bimp.drr.get(position), imageOptions);
                }
            } else {
                if (BimpTwo.drrTwo.get(position).startsWith("http")) {
                    x.image().bind(holder.image, BimpTwo.drrTwo.get(position), imageOptions);

                } else if (BimpTwo.drrTwo.get(position).startsWith("/upload")) {
                    x.image().bind(holder.image, Ip.ANT2_IP + BimpTwo.drrTwo.get(position), imageOptions);

                } else {
                    x.image().bind(holder.image, BimpTwo.drrTwo.get(position), imageOptions);
                }
            }
            if(!isDelete){
                holder.item_grida_delete.setVisibility(View.GONE);
            }else{
                holder.item_grida_delete.setVisibility(View.VISIBLE);
            }
            // The listener is replaced on every bind, so it always removes the position this view
            // currently shows.
            holder.item_grida_delete.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (type == 1) {
                        String removed = Bimp.drr.remove(coord);
                        // The URL uploaded for this picture is dropped with it. A picture given as
                        // a server path is its own URL; one whose upload failed has none. Picked
                        // again, the picture is uploaded again.
                        Bimp.url.remove(Bimp.urlOfPath.containsKey(removed) ? Bimp.urlOfPath.get(removed) : removed);
                        BimpTwo.list.remove(removed);
                    } else {
                        String removed = BimpTwo.drrTwo.remove(coord);
                        BimpTwo.urlTwo.remove(BimpTwo.urlTwoOfPath.containsKey(removed) ? BimpTwo.urlTwoOfPath.get(removed) : removed);
                        BimpTwo.list2.remove(removed);
                    }

                    // Redraws so positions shift down and getCount matches the shortened list.
                    mAdapter.notifyDataSetChanged();


                }
            });
            return convertView;
        }



        /**
         * Holds a cell's picture and its delete button so recycled views skip findViewById.
         */
        public class ViewHolder {
            public ImageView image;
            public ImageView item_grida_delete;

        }



    }
}

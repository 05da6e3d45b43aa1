/*
 * Lets the user create a new good or, when launched with type 32 and a serialized "goods" extra,
 * edit or delete an existing one. Images live in imageList as maps with a "type" ("netword_url"
 * for addresses already on the server, "local_url" for camera or album files) and a "url". The
 * gallery adapter is built over that same list. Saving first validates the form. It then uploads
 * images one position at a time through uploadImage, uploadHandler and uploadFile, collecting
 * server addresses in uploadedUrls. When uploadedUrls matches imageList in size, submitGood posts
 * the good together with size rows read from modelContainer. Camera and album results reach the
 * main thread as handler messages whose what codes 0 to 3 equal the four request codes.
 */
package com.zaltatia.payment.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltatia.payment.ui.adapter.GoodsImageAdapter;
import com.zaltatia.payment.ui.api.ApiUrls;
import com.zaltatia.payment.ui.info.GoodListInfo;
import com.zaltatia.payment.ui.info.GoodSize;
import com.zaltatia.payment.ui.info.RequestParam;
import com.zaltatia.payment.ui.info.ResultUrl;
import com.zaltatia.payment.ui.info.UploadFile;
import com.zaltatia.payment.ui.info.addGoodInfo;
import com.zaltatia.payment.ui.util.BitmapCompressor;
import com.zaltatia.payment.ui.util.CameraUtil;
import com.zaltatia.payment.ui.util.DialogHelper;
import com.zaltatia.payment.ui.util.LogUtil;
import com.zaltatia.payment.ui.util.RemoteClient;
import com.leon.commons.util.StringUtil;
import com.leon.commons.widget.AlignLeftGallery;
import com.syh.pay.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements OnClickListener so that one onClick switch serves the header buttons, the save and
 * delete buttons, the add-size row and the buttons of both image dialogs.
 */
public class AddGoodActivity extends BaseActivity2 implements OnClickListener {

    /**
     * Mode read from the "type" extra. The value 32 turns on editing: prefilled fields, size IDs
     * kept from rows, and the edit URL. Any other value creates a new good. The success callback
     * in submitGood also compares it with 8.
     */
    private int type = 0;

    /**
     * Assigned to this activity in onCreate and used for every inflater, dialog and toast. The
     * handler callbacks read it only when their messages arrive.
     */
    private Context mContext;

    /**
     * 商品信息
     */
    private GoodListInfo goodInfo;

    /**
     * 图像查看器
     */
    private AlignLeftGallery imageGallery;

    /**
     * 用来显示图片的集合
     */
    private ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();

    /**
     * Bottom sheet offering camera, album or cancel when appending an image. It is built once in
     * createAddImageDialog and reused on every tap of the add slot.
     */
    private Dialog addImageDialog;

    /**
     * Same sheet as addImageDialog but with its delete entry visible. It is shown when an existing
     * image in the gallery is tapped.
     */
    private Dialog replaceImageDialog;

    /**
     * Built in initview over imageList itself, so changes to imageList followed by
     * notifyDataSetChanged appear in the gallery. Its boolean argument is false in edit mode and
     * true in add mode.
     */
    private GoodsImageAdapter imageAdapter;

    // 1. 拍摄照片
    private final int requestAddCamera = 0;

    /**
     * Request codes also serve as handler message codes: camera add is 0, album add 1, camera
     * replace 2 and album replace 3.
     */
    private final int requestReplaceCamera = 2;

    // 2. 从相册选择照片
    private final int requestAddGallery = 1;

    /**
     * onClick picks one of these codes from currentAction and stores it in requestCode. The camera
     * or album launch passes it on, so onActivityResult can tell adding from replacing.
     */
    private final int requestReplaceGallery = 3;

    /**
     * Output file path returned by CameraUtil.capturePhoto. The camera result is read back only
     * through this path, so it is saved with the instance state in case the activity is recreated
     * while the camera is open.
     */
    private String path = null;

    private ImageView head_img_left;

    /**
     * Markers stored in currentAction; only their difference matters.
     */
    private int actionReplace = 4;
    private int actionAdd = 5;

    /**
     * 记录当前动作，是否在进行替换图片操作
     */
    private int currentAction = actionAdd;

    /**
     * Starts at -1 and is set in onClick just before takePhoto or getPhotoFromPhotoAlbum, which
     * both read it when starting the next activity.
     */
    private int requestCode = -1;

    /**
     * 当前替换图片的位置
     */
    private int replaceIndex = -1;

    /**
     * Header title, set in initview to either the edit_good or the add_goods string resource.
     */
    private TextView head_text_title;

    private EditText goodNameEt;

    private EditText goodDescribeEt;

    /**
     * 商品规格容器
     */
    private LinearLayout modelContainer;

    /**
     * Progress dialog for camera processing. It is created on the first camera result and shown
     * again on later ones. Handler messages 0 and 2 dismiss it once the photo is stored.
     */
    private DialogHelper uploadDialog;

    /**
     * Main-thread handler that takes the addGoodInfo built by the upload worker and passes its
     * request and file to uploadFile, together with the position held in msg.what.
     */
    Handler uploadHandler;

    /**
     * Triggers deleteGood, which posts the goodInfo received in edit mode.
     */
    private TextView deleteTv;

    /**
     * 添加商品规格
     */
    private LinearLayout addModelLayout;

    /**
     * Confirmation for removing one image. It is created on first use and reused afterwards; its
     * confirm removes the imageList entry at replaceIndex.
     */
    private DialogHelper deleteConfirmDialog;

    /**
     * Built in the constructor from callback. Worker threads post their image results here so that
     * the adapter and imageList are updated on the thread that created the activity.
     */
    private Handler handler;

    /**
     * Comes from the "createshop" extra. After a successful save with type 8, true opens
     * MyShopActivity instead of returning RESULT_OK to the caller.
     */
    private boolean createShop = false;
    /**
     * Market price is sent as the typed text, while freight is parsed to a float in submitGood,
     * with an empty field meaning 0.
     */
    private EditText marketPriceEt;
    private EditText fareEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview, because initview finds every view by ID and
        // would get null without it.
        setContentView(R.layout.activity_addgood);
        mContext = this;
        initview();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera output path across recreation, so the photo can still be located when
        // onActivityResult runs.
        outState.putString("path", path);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Falls back to an empty string when no path was saved.
        path = savedInstanceState.getString("path", "");
    }

    /**
     * Reads the launch extras and, in edit mode, fills imageList and the form from goodInfo. It
     * builds both image dialogs and the size rows, then binds the gallery. The extras bundle is
     * dereferenced directly, so the activity must be started with extras.
     */
    @SuppressWarnings("unchecked")
    private void initview() {
        Bundle bundle = getIntent().getExtras();
        createShop = bundle.getBoolean("createshop", false);
        type = bundle.getInt("type");
        // Edit mode: getImg is split on commas. For example "a.jpg,,b.jpg" yields three parts; the
        // empty middle part is skipped, so imageList gets two entries.
        if (type == 32) {
            goodInfo = (GoodListInfo) bundle.getSerializable("goods");

            String[] images = goodInfo.getImg().split(",");
            LogUtil.info("imagenumber:" + images.length);

            for (int i = 0; i < images.length; i++) {
                if (StringUtil.getInstance().isEmpty(images[i])) {
                    continue;
                }
                HashMap<String, String> imageUrl = new HashMap<String, String>();
                // This exact spelling is what uploadImage compares against to recognise an image
                // that already has a server address.
                imageUrl.put("type", "netword_url");
                imageUrl.put("url", images[i]);
                imageList.add(imageUrl);
            }
        }

        // Both dialogs must exist before the gallery listener set at the end of initview can show
        // them.
        createAddImageDialog();

        createReplaceImageDialog();

        modelContainer = (LinearLayout) findViewById(R.id.mode_ll);
        addModelLayout = (LinearLayout) findViewById(R.id.addmodle_ll);
        addModelLayout.setOnClickListener(this);

        head_img_left = (ImageView) findViewById(R.id.head_img_left);
        head_img_left.setVisibility(View.VISIBLE);
        head_img_left.setImageResource(R.drawable.previous);
        head_img_left.setOnClickListener(this);
        marketPriceEt = (EditText) findViewById(R.id.market_price_et);
        fareEt = (EditText) findViewById(R.id.fare_et);
        head_text_title = (TextView) findViewById(R.id.head_text_title);
        TextView right_tv = (TextView) findViewById(R.id.right_tv);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("保存");
        right_tv.setOnClickListener(this);
        goodNameEt = (EditText) findViewById(R.id.good_name_et);
        goodDescribeEt = (EditText) findViewById(R.id.good_describe_et);
        deleteTv = (TextView) findViewById(R.id.delete_tv);
        deleteTv.setOnClickListener(this);

        imageGallery = (AlignLeftGallery) findViewById(R.id.viewgallery);

        if (type == 32) {
            head_text_title.setText(getResources().getString(R.string.edit_good));
            goodNameEt.setText(goodInfo.getName());
            goodDescribeEt.setText(goodInfo.getDesc());
            // Freight is numeric on the model, so it is turned into text by concatenation; market
            // price is already a string.
            fareEt.setText(goodInfo.getFreight() + "");
            marketPriceEt.setText(goodInfo.getMarket_price());
            // Passes imageList itself, so the adapter sees the network images added above.
            imageAdapter = new GoodsImageAdapter(mContext, imageList, false, this);

            // 处理商品规格的数据显示
            ArrayList<GoodSize> goodSizes = goodInfo.getSize();
            LogUtil.info("goodsize:" + goodSizes);
            // Each stored size gets its own row, tagged with the size ID. submitGood reads the tag
            // back so existing sizes keep their ID; rows without a tag are sent with an empty ID.
            if (goodSizes != null && goodSizes.size() != 0) { // 有商品规格
                for (int i = 0; i < goodSizes.size(); i++) {
                    final GoodSize goodSize = goodSizes.get(i);
                    /** 创建显示商品规格的View **/
                    final View modelView = LayoutInflater.from(mContext)
                            .inflate(R.layout.goodmodle, null);
                    modelView.setTag(goodSize.getId());
                    ImageView removeIv = (ImageView) modelView
                            .findViewById(R.id.remove_iv);
                    // The first row's remove icon is hidden, so that row cannot be removed and at
                    // least one size row is always present.
                    if (i == 0) {
                        removeIv.setVisibility(View.INVISIBLE);
                    }
                    // 商品名称
                    EditText nameEt = (EditText) modelView
                            .findViewById(R.id.good_mode_et);
                    nameEt.setText(goodSize.getName());

                    // 商品价格
                    EditText priceEt = (EditText) modelView
                            .findViewById(R.id.good_price_et);
                    priceEt.setText(goodSize.getPrice());

                    // 商品库存
                    EditText invertryEt = (EditText) modelView
                            .findViewById(R.id.inventory_et);
                    invertryEt.setText(goodSize.getStock());

                    // Removing the row from modelContainer is enough to drop that size, because
                    // checkInput and submitGood only read the container's current children.
                    removeIv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            modelContainer.removeView(modelView);
                        }
                    });
                    modelContainer.addView(modelView);
                }
            } else {// 没有商品规格

                /** 创建显示商品规格的View **/
                View modelView = LayoutInflater.from(mContext).inflate(
                        R.layout.goodmodle, null);
                // With no stored sizes, one empty row without a remove icon is shown so that at
                // least one size can be entered.
                ImageView removeIv = (ImageView) modelView
                        .findViewById(R.id.remove_iv);
                removeIv.setVisibility(View.INVISIBLE);
                modelContainer.addView(modelView);
            }

        } else {

            // 创建显示商品规格的View
            View modelView = LayoutInflater.from(mContext).inflate(
                    R.layout.goodmodle, null);
            // Add mode starts with a single empty, non-removable size row.
            ImageView removeIv = (ImageView) modelView
                    .findViewById(R.id.remove_iv);
            removeIv.setVisibility(View.INVISIBLE);
            modelContainer.addView(modelView);

            head_text_title
                    .setText(getResources().getString(R.string.add_goods));
            imageAdapter = new GoodsImageAdapter(mContext, imageList, true,
                    this);
        }
        imageGallery.setAdapter(imageAdapter);

        // The index equal to imageList.size() is the trailing add slot. With 8 images already
        // present it shows no_updateImage instead; for example, 8 images and a tap on index 8 only
        // shows the toast. Any smaller index marks that image for replacement or deletion and
        // remembers it in replaceIndex.
        imageGallery.setOnItemClickListener(new AlignLeftGallery.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (index == imageList.size()) {
                    if (imageList.size() < 8) {
                        currentAction = actionAdd;
                        addImageDialog.show();
                    } else {
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.no_updateImage), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    currentAction = actionReplace;
                    replaceIndex = index;
                    replaceImageDialog.show();
                }
            }
        });
    }

    /**
     * Inflates select_image, routes its camera, album and cancel buttons to this activity's
     * onClick, and docks the window full width at the bottom of the screen.
     */
    private void createAddImageDialog() {
        addImageDialog = new Dialog(mContext, R.style.MyDialgoStyle);
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.select_image, null);
        contentView.findViewById(R.id.registertakephoto).setOnClickListener(
                this);
        contentView.findViewById(R.id.registerfromphone).setOnClickListener(
                this);
        contentView.findViewById(R.id.cancle_tv).setOnClickListener(this);
        Window addImageDialogWindow = addImageDialog.getWindow();
        addImageDialogWindow.setContentView(contentView);
        addImageDialogWindow.setGravity(Gravity.BOTTOM);
        addImageDialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Uses the same layout as the add dialog but reveals delete_image_tv. Both dialogs register
     * the same IDs with onClick, so the branch taken there depends on currentAction, not on which
     * dialog was clicked.
     */
    private void createReplaceImageDialog() {
        replaceImageDialog = new Dialog(mContext, R.style.MyDialgoStyle);
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.select_image, null);
        contentView.findViewById(R.id.registertakephoto).setOnClickListener(
                this);
        contentView.findViewById(R.id.registerfromphone).setOnClickListener(
                this);
        contentView.findViewById(R.id.cancle_tv).setOnClickListener(this);
        TextView deleteTv = (TextView) contentView
                .findViewById(R.id.delete_image_tv);
        deleteTv.setVisibility(View.VISIBLE);
        deleteTv.setOnClickListener(this);
        Window addImageDialogWindow = replaceImageDialog.getWindow();
        addImageDialogWindow.setContentView(contentView);
        addImageDialogWindow.setGravity(Gravity.BOTTOM);
        addImageDialogWindow.setLayout(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * Swaps the entry at index in place, keeping the order of the other images. index must lie
     * within imageList, and the adapter is not notified here.
     */
    public void replaceImage(HashMap<String, String> imageUrl, int index) {
        imageList.remove(index);
        imageList.add(index, imageUrl);
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled camera or album leaves imageList
     * unchanged. Each branch ends by posting a message to handler rather than touching the adapter
     * directly.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle extras = null;
            switch (requestCode) {
                case requestAddCamera:
                    if (uploadDialog != null) {
                        uploadDialog.show();
                    } else {
                        uploadDialog = new DialogHelper(mContext);
                    }
                    // Decoding, rotating and rewriting the photo runs on a new thread. The file at
                    // path is overwritten with the bitmap rotated by its EXIF degree, so later
                    // reads of the file get the rotated image. The PNG format ignores the quality
                    // value of 100.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getSmallBitmap serves once as the null check and once for the bitmap
                            // that is kept. When it returns null, nothing is added and no message
                            // is sent.
                            if (BitmapCompressor.getSmallBitmap(path) != null) {
                                HashMap<String, String> imageUrl = new HashMap<String, String>();
                                imageUrl.put("type", "local_url");
                                Bitmap bitmap = BitmapCompressor
                                        .getSmallBitmap(path);
                                FileOutputStream fos = null;
                                File f = new File(path);
                                try {
                                    fos = new FileOutputStream(f);
                                    bitmap = BitmapCompressor.rotate(
                                            BitmapCompressor.getExifDegree(path),
                                            bitmap);
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                    imageUrl.put("url", path);

                                    Message msg = new Message();
                                    msg.what = 0;
                                    msg.obj = imageUrl;
                                    // Message 0 carries the new map; the handler appends it
                                    // through the adapter and dismisses uploadDialog.
                                    handler.sendMessage(msg);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (fos != null) {
                                        try {
                                            fos.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                            }
                        }
                    }).start();
                    break;
                // The album picker returns the chosen paths as a string list under "data". Message
                // 1 turns each path into a local_url entry.
                case requestAddGallery:
                    addImageDialog.dismiss();
                    extras = data.getExtras();
                    if (extras != null) {
                        ArrayList<String> list = extras
                                .getStringArrayList("data");
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = list;
                        handler.sendMessage(msg);
                    }
                    break;
                case requestReplaceCamera:
                    // replaceIndex stays -1 until an existing image has been tapped, so without a
                    // target the result is ignored.
                    if (replaceIndex != -1) {
                        if (uploadDialog != null) {
                            uploadDialog.show();
                        } else {
                            uploadDialog = new DialogHelper(mContext);
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (BitmapCompressor.getSmallBitmap(path) != null) {
                                    // Here the existing map at replaceIndex is changed in place
                                    // instead of a new one being built, so message 2 only needs to
                                    // refresh the adapter.
                                    HashMap<String, String> imageUrl = imageList
                                            .get(replaceIndex);
                                    imageUrl.put("type", "local_url");
                                    Bitmap bitmap = BitmapCompressor
                                            .getSmallBitmap(path);
                                    FileOutputStream fos = null;
                                    File f = new File(path);
                                    try {
                                        fos = new FileOutputStream(f);
                                        bitmap = BitmapCompressor.rotate(
                                                BitmapCompressor
                                                        .getExifDegree(path),
                                                bitmap);
                                        bitmap.compress(Bitmap.CompressFormat.PNG,
                                                100, fos);
                                        imageUrl.put("url", path);

                                        Message msg = new Message();
                                        msg.what = 2;
                                        handler.sendMessage(msg);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } finally {
                                        if (fos != null) {
                                            try {
                                                fos.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                }
                            }
                        }).start();
                    }
                    break;
                // Replace mode asks the picker for a single image (see getPhotoFromPhotoAlbum), so
                // only the first returned path is used.
                case requestReplaceGallery:
                    addImageDialog.dismiss();
                    extras = data.getExtras();
                    if (extras != null) {
                        ArrayList<String> list = extras
                                .getStringArrayList("data");

                        LogUtil.info("url:" + list.get(0));
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = list.get(0);
                        handler.sendMessage(msg);
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Adds a removable size row. Unlike the rows built in initview it has no tag, so
            // submitGood sends it with an empty ID.
            case R.id.addmodle_ll:
                // 创建显示商品规格的View
                final View modelView = LayoutInflater.from(mContext).inflate(
                        R.layout.goodmodle, null);
                ImageView removeIv = (ImageView) modelView
                        .findViewById(R.id.remove_iv);
                removeIv.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        modelContainer.removeView(modelView);
                    }
                });

                modelContainer.addView(modelView);
                break;
            case R.id.delete_tv:
                // 删除商品
                deleteGood();
                break;
            case R.id.cancle_tv:
                addImageDialog.dismiss();
                replaceImageDialog.dismiss();
                break;
            // Both dialogs are dismissed whichever one is open. currentAction, set by the gallery
            // listener, decides between the add and replace request codes.
            case R.id.registertakephoto:
                addImageDialog.dismiss();
                replaceImageDialog.dismiss();
                if (currentAction == actionAdd) {
                    requestCode = requestAddCamera;
                } else {
                    requestCode = requestReplaceCamera;
                }
                takePhoto();
                break;
            case R.id.registerfromphone:
                addImageDialog.dismiss();
                replaceImageDialog.dismiss();
                if (currentAction == actionAdd) {
                    requestCode = requestAddGallery;
                } else {
                    requestCode = requestReplaceGallery;
                }
                getPhotoFromPhotoAlbum();
                break;
            // dialog() must run first: it creates dialogUtil and hint_content_tv, which checkInput
            // dismisses on failure and the upload callbacks update. This code treats the adapter
            // count as one more than the image count below 8 images. For example, 3 images give a
            // count of 4 and the text "0/3".
            case R.id.right_tv:
                dialog();
                if (checkInput(goodNameEt.getText().toString(), goodDescribeEt
                        .getText().toString())) {
                    if (imageList.size() == 8) {
                        hint_content_tv
                                .setText("正在上传图片  " + 0 + "/"
                                        + imageAdapter.getCount());
                    } else {
                        hint_content_tv.setText("正在上传图片  " + 0 + "/"
                                + (imageAdapter.getCount() - 1));
                    }
                    // Uploading starts at position 0, and each successful upload moves on by one.
                    uploadImage(0);
                }
                break;
            case R.id.head_img_left:
                finish();
                break;
            case R.id.delete_image_tv:
                replaceImageDialog.dismiss();
                if (deleteConfirmDialog == null) {
                    deleteConfirmDialog = new DialogHelper(mContext, "警告",
                            2,
                            new DialogHelper.OnDialogClickListener() {
                                @Override
                                public void confirm() {
                                    // replaceIndex still holds the image last tapped in the
                                    // gallery.
                                    imageList.remove(replaceIndex);
                                    imageAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void cancle() {
                                    deleteConfirmDialog.dismiss();
                                }
                            });
                    TextView messageTv = new TextView(mContext);
                    messageTv.setText("您确定要删除该商品图片吗！");
                    deleteConfirmDialog.addTextView(messageTv);
                } else {
                    deleteConfirmDialog.show();
                }
                break;
        }
    }

    /**
     * 删除商品
     */
    private void deleteGood() {
        // Posts the goodInfo received in edit mode with flag 31. On success it toasts the server's
        // message and returns RESULT_OK; on failure it only toasts the error code. goodInfo is set
        // only when type is 32.
        RequestParam rp = new RequestParam(ApiUrls.goodsDeleteUrl, goodInfo,
                AddGoodActivity.this, 31);
        RemoteClient.getInstance().request(rp, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object obj) {
                Toast.makeText(mContext, (String) obj, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(String errorCode) {
                Toast.makeText(mContext, errorCode, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交商品数据
     */
    private void submitGood() {
        // Runs once every image has a server URL. It builds one GoodSize per row in modelContainer
        // and fills a GoodListInfo from the form and uploadedUrls. It then posts that object to
        // the add URL with flag 8, or in edit mode copies the same values onto goodInfo and posts
        // goodInfo to the edit URL with flag 32.
        String goodName = goodNameEt.getText().toString();
        String describe = goodDescribeEt.getText().toString();
        hint_content_tv.setText("正在添加商品信息");

        ArrayList<GoodSize> GoodSizes = new ArrayList<GoodSize>();
        String maxPrice = "0";
        for (int i = 0; i < modelContainer.getChildCount(); i++) {
            View child = modelContainer.getChildAt(i);
            EditText goodModeEt = (EditText) child
                    .findViewById(R.id.good_mode_et);
            EditText goodPriceEt = (EditText) child
                    .findViewById(R.id.good_price_et);
            EditText inventoryEt = (EditText) child
                    .findViewById(R.id.inventory_et);
            // maxPrice is the first row's price text; for example, rows priced 5 and 9 give "5".
            // It is used only in edit mode, as goodInfo's price.
            if (i == 0) {
                maxPrice = goodPriceEt.getText().toString();
            }
            GoodSize goodSize = new GoodSize();

            // 编辑状态下，设置ID
            if (type == 32) {
                // 没有进行更改
                if (child.getTag() != null) {
                    // Only rows built from stored sizes carry a tag, so those keep their server ID
                    // while rows added later get an empty one.
                    goodSize.setId((String) child.getTag());
                } else { // 新增的
                    goodSize.setId("");
                }
            } else { // 新增
                goodSize.setId("");
            }
            goodSize.setName(goodModeEt.getText().toString());
            goodSize.setPrice(goodPriceEt.getText().toString());
            // Every size is sent with status "1".
            goodSize.setStatus("1");
            goodSize.setStock(inventoryEt.getText().toString());
            GoodSizes.add(goodSize);
        }
        RequestParam rp = new RequestParam();
        GoodListInfo params = new GoodListInfo();
        params.setName(goodName);
        params.setDesc(describe);
        params.setSize(GoodSizes);
        params.setMarket_price(marketPriceEt.getText().toString());
        // An empty freight field becomes 0. Otherwise Float.parseFloat throws
        // NumberFormatException on text that is not a number.
        if (StringUtil.getInstance().isEmpty(fareEt.getText().toString())) {
            params.setFreight((float) 0);
        } else {
            params.setFreight(Float.parseFloat(fareEt.getText().toString()));
        }

        // Joins the uploaded URLs with commas in upload order; for example ["u1","u2"] gives
        // "u1,u2", the format initview splits. The first URL also becomes the thumbnail.
        StringBuffer sb = new StringBuffer();
        // 把图片url拼接起来
        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (i == 0) {
                sb.append(uploadedUrls.get(i));
            } else {
                sb.append("," + uploadedUrls.get(i));
            }

        }

        LogUtil.info("商品图:" + sb.toString());
        params.setImg(sb.toString());
        params.setThumb(uploadedUrls.get(0));
        if (type == 32) {
            goodInfo.setName(goodNameEt.getText().toString());
            goodInfo.setDesc(goodDescribeEt.getText().toString());
            goodInfo.setSize(GoodSizes);
            goodInfo.setPrice(maxPrice);
            goodInfo.setMarket_price(marketPriceEt.getText().toString());
            goodInfo.setImg(sb.toString());
            goodInfo.setThumb(uploadedUrls.get(0));
            goodInfo.setImg(sb.toString());
            goodInfo.setThumb(uploadedUrls.get(0));
            if (StringUtil.getInstance().isEmpty(fareEt.getText().toString())) {
                goodInfo.setFreight((float) 0);
            } else {
                goodInfo.setFreight(Float.parseFloat(fareEt.getText().toString()));
            }
            rp.setFlag(32);
            rp.setUrl(ApiUrls.goodsEditUrl);
            rp.setParams(goodInfo);
        } else { // 新增商品数据
            rp.setFlag(8);
            rp.setUrl(ApiUrls.goodsAddUrl);
            rp.setParams(params);
        }

        rp.setContext(mContext);
        LogUtil.info("type:" + rp.getUrl());
        // For a new good (type 8), success either opens MyShopActivity when createShop is set or
        // returns RESULT_OK; any other type returns RESULT_OK. On failure uploadedUrls is cleared,
        // so the next save starts uploading from position 0 again.
        RemoteClient.getInstance().request(rp, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object obj) {
                Toast.makeText(mContext, (String) obj, Toast.LENGTH_SHORT).show();
                dialogUtil.dismiss();
                if (type == 8) {
                    if (createShop) {
                        Intent intent = new Intent(mContext,
                                MyShopActivity.class);
                        startActivity(intent);
                    } else {
                        setResult(RESULT_OK);
                    }
                    finish();
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(String errorCode) {
                Toast.makeText(mContext, errorCode, Toast.LENGTH_SHORT).show();
                dialogUtil.dismiss();
                uploadedUrls.clear();
            }
        });
    }


    /**
     * Both are set by dialog() on each save tap. hint_content_tv shows the progress text that
     * uploadFile and submitGood update.
     */
    private DialogHelper dialogUtil;
    private TextView hint_content_tv;

    /**
     * Creates a new progress dialog on each call and replaces the previous dialogUtil and
     * hint_content_tv references.
     */
    private void dialog() {
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_progress, null);
        hint_content_tv = (TextView) dialogView
                .findViewById(R.id.hint_content_tv);
        hint_content_tv.setText("正在核对上传信息");
        dialogUtil = new DialogHelper(mContext, dialogView);
    }


    /**
     * Receives the position of an image whose type is "netword_url".
     */
    private Handler netUrlHandler;
    /**
     * Runs on the main thread for messages 0 to 3 posted from onActivityResult and its camera
     * threads. Returning false lets the Handler's own handleMessage run afterwards.
     */
    private Callback callback = new Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    HashMap<String, String> imageUrl = (HashMap<String, String>) msg.obj;
                    imageAdapter.addImage(imageUrl);
                    if (uploadDialog != null)
                        uploadDialog.dismiss();
                    break;
                case 1:
                    // Case 1 adds every path picked in the album as a separate local image.
                    ArrayList<String> urls = (ArrayList<String>) msg.obj;
                    for (int i = 0; i < urls.size(); i++) {
                        HashMap<String, String> imageLmageUrl = new HashMap<String, String>();
                        imageLmageUrl.put("type", "local_url");
                        imageLmageUrl.put("url", urls.get(i));
                        imageAdapter.addImage(imageLmageUrl);
                    }
                    break;
                case 2:
                    if (uploadDialog != null)
                        uploadDialog.dismiss();
                    imageAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // Case 3 overwrites the tapped entry's type and url, so a former server image
                    // becomes a local file for uploadImage to upload.
                    HashMap<String, String> imageUrl2 = imageList
                            .get(replaceIndex);
                    imageUrl2.put("type", "local_url");
                    imageUrl2.put("url", (String) msg.obj);

                    LogUtil.info(imageList.get(replaceIndex).get("url"));
                    imageAdapter.notifyDataSetChanged();
                    break;
            }
            return false;
        }
    };

    public AddGoodActivity() {
        // callback is a field initializer and therefore already exists when this line builds
        // handler from it. The handlers bind to the thread that constructs the activity.
        handler = new Handler(callback);

        uploadedUrls = new ArrayList<String>();

        // For a server image, loads it through the adapter into a new ImageView, sleeps 500 ms on
        // this handler's thread, then calls uploadImage again with the same position.
        final Callback netUrlCallback = new Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                ImageView imageView = new ImageView(mContext);
                imageAdapter.loadNetworkImage(imageList.get(msg.what).get("url"), imageView, msg.what);
                try {
                    Thread.sleep(500);
                    uploadImage(msg.what);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                return false;
            }
        };
        netUrlHandler = new Handler(netUrlCallback);

        // Receives the request and compressed file from the worker thread in uploadImage, and
        // starts the network request from this handler's thread.
        uploadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                addGoodInfo good = (addGoodInfo) msg.obj;
                uploadFile(good.getParam(), good.getFile(), msg.what);
            }
        };
    }

    /**
     * 服务器返回的图片地址列表
     */
    private ArrayList<String> uploadedUrls;

    /**
     * 上传商品图片
     *
     * @param position 要上传的图片在列表中的位置
     */
    private void uploadImage(final int position) {
        // Compression runs on a new thread, while the request itself goes through uploadHandler.
        // position must be a valid index into imageList.
        new Thread() {
            @Override
            public void run() {
                if (imageList.get(position).get("type")
                        .equals("netword_url")) {
                    LogUtil.info("netword_url");
                    Message msg = new Message();
                    msg.what = position;
                    netUrlHandler.sendMessage(msg);
                } else {
                    UploadFile file = new UploadFile();
                    file.setType("image");
                    RequestParam rp = new RequestParam();
                    rp.setUrl(ApiUrls.fileUploadUrl);
                    rp.setFlag(23);
                    rp.setContext(mContext);
                    String url = imageList.get(position).get("url");
                    // compressImage returns the path of a compressed copy. That copy is the file
                    // sent, and uploadFile deletes it after both success and failure.
                    String newPath = BitmapCompressor.compressImage(
                            AddGoodActivity.this, url);

                    File origin = new File(newPath);
                    try {
                        file.setFile(origin);
                        rp.setParams(file);
                        addGoodInfo goodInfo = new addGoodInfo();
                        goodInfo.setFile(origin);
                        goodInfo.setParam(rp);
                        Message msg = uploadHandler.obtainMessage();
                        msg.obj = goodInfo;
                        // msg.what carries the position so that uploadFile knows where to
                        // continue.
                        msg.what = position;
                        uploadHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }


        }.start();
    }

    private void uploadFile(final RequestParam rp, final File file,
                            final int position) {
        // On success it stores the returned URL, deletes the temporary file, updates the counter,
        // and then either submits the good or uploads the next position. On failure it deletes the
        // file, clears the collected URLs and closes the progress dialog, so a retry starts again
        // from position 0.
        RemoteClient.getInstance().request(rp, new RemoteClient.ResultCallback2() {
            @Override
            public void onSuccess(Object obj) {
                ResultUrl resultObj = (ResultUrl) obj;

                uploadedUrls.add(resultObj.getUrl());
                file.delete();

                if (imageList.size() == 8) {
                    hint_content_tv.setText("正在上传图片  " + uploadedUrls.size()
                            + "/" + imageAdapter.getCount());
                } else {
                    hint_content_tv.setText("正在上传图片  " + uploadedUrls.size()
                            + "/" + (imageAdapter.getCount() - 1));
                }
                LogUtil.info("position:" + position);
                // Example: with 3 images, the third success brings uploadedUrls to 3 and
                // submitGood runs, while the first success calls uploadImage(1).
                if (uploadedUrls.size() == imageList.size()) {
                    submitGood();
                } else {
                    LogUtil.info("position:" + position);
                    uploadImage(position + 1);
                }

            }

            @Override
            public void onFailure(String errorCode) {
                file.delete();
                uploadedUrls.clear();
                dialogUtil.dismiss();
                Toast.makeText(mContext, "您当前网络环境不佳，请您待网络良好时再完成此操作",
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Checks in order: at least one image, a non-empty name, a non-empty description, then each
     * size row's price, name and stock. The first failure shows its toast, dismisses dialogUtil
     * and returns false, so dialog() must have run first.
     */
    private boolean checkInput(String goodName, String describe) {
        boolean res = false;
        StringUtil su = StringUtil.getInstance();
        if (imageList.size() <= 0) {
            Toast.makeText(mContext,
                    mContext.getResources().getString(R.string.please_select_image), Toast.LENGTH_SHORT)
                    .show();
            dialogUtil.dismiss();
        } else if (su.isEmpty(goodName)) {
            Toast.makeText(
                    mContext,
                    mContext.getResources().getString(R.string.good_name_notnull), Toast.LENGTH_SHORT)
                    .show();
            dialogUtil.dismiss();
        } else if (su.isEmpty(describe)) {
            Toast.makeText(
                    mContext,
                    mContext.getResources()
                            .getString(R.string.good_describe_notnull), Toast.LENGTH_SHORT)
                    .show();
            dialogUtil.dismiss();
        } else {
            for (int i = 0; i < modelContainer.getChildCount(); i++) {
                View child = modelContainer.getChildAt(i);
                EditText goodModeEt = (EditText) child
                        .findViewById(R.id.good_mode_et);
                EditText goodPriceEt = (EditText) child
                        .findViewById(R.id.good_price_et);
                EditText inventoryEt = (EditText) child
                        .findViewById(R.id.inventory_et);
                if (su.isEmpty(goodPriceEt.getText().toString())
                        || su.isEmpty(goodModeEt.getText().toString())
                        || su.isEmpty(inventoryEt.getText().toString())) {
                    Toast.makeText(mContext, "商品规格参数不能为空", Toast.LENGTH_SHORT).show();
                    dialogUtil.dismiss();
                    return res;
                }
            }
            res = true;

        }
        return res;
    }

    /**
     * 从相册中选取图片，最多可选多少张，根据已有的图片数来决定
     */
    private void getPhotoFromPhotoAlbum() {
        // Tells the picker how many images may be chosen, under "number": 1 when replacing,
        // otherwise the free slots up to 8. For example, 5 existing images allow 3. The result
        // returns to onActivityResult under requestCode.
        Intent intent = new Intent(this, GetImageFromMobile.class);
        Bundle bundle = new Bundle();
        if (currentAction == actionReplace) {
            bundle.putInt("number", 1);
        } else {
            bundle.putInt("number", 8 - imageList.size());
        }
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 使用系统的拍照功能
     */
    private void takePhoto() {
        // capturePhoto starts the camera with requestCode and returns the output path, which
        // onActivityResult reads back after RESULT_OK.
        path = CameraUtil.capturePhoto(AddGoodActivity.this, requestCode);
    }
}

/*
 * Pages through a list of image paths received in the launching Intent, with a position counter
 * and an optional delete button. onCreate reads the extras, initView builds the views and the
 * first adapter, and setUpViewPager keeps the counter in step with page selection and restores a
 * saved position. Deleting the current image shrinks imageUrls, which the adapter shares, rebuilds
 * the adapter, and sets a result with the remaining paths and the removed indices. Removing the
 * last image finishes the activity.
 */
package com.renbenix.toolslib.widget.imageScroll;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renbenix.toolslib.R;
import com.renbenix.toolslib.callback.DialogCallBack;
import com.renbenix.toolslib.dialog.BaseDialog;

import java.util.ArrayList;

/**
 * 图片集预览页面 如需在该界面添加其他view 如底部菜单等则直接添加在布局文件即可
 *
 */
public class ImagePagerActivity extends FragmentActivity {
    private HackyViewPager viewPager;

    private ImagePagerAdapter pagerAdapter;
    private TextView indexText,previewText;
    private LinearLayout backLayout;
    private ImageView deleteButton;
    private boolean isLocalPath = false;//读取远程显示还是本地显示的图片
    private boolean showDelete = false;//显示或者隐藏删除按钮
    private int currentPosition;//当前的选择图片的下标 viewpager设置 图片移动到这个地方
    private ArrayList<String> imageUrls = new ArrayList<>();//图片浏览的集合
    private ArrayList <Integer> deletedPositions = new ArrayList<>();//存放删除图片下标的集合
    private int currentIndex = 0;//当前viewPager选择的图片下标
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.l);
        // Defaults to 0 when the extra is absent; a position saved in onSaveInstanceState later
        // overrides it.
        currentPosition = getIntent().getIntExtra("image_index", 0);
        imageUrls = getIntent().getStringArrayListExtra("imgArrayList");
        // Defaults to false and is handed unchanged to every page fragment.
        isLocalPath = getIntent().getBooleanExtra("islocalpath", false);
        showDelete = getIntent().getBooleanExtra("isshow_delete", false);
        initView();
        setUpViewPager(savedInstanceState);
    }

    /**
     * 初始化view等
     */
    private void initView() {
        viewPager = (HackyViewPager) findViewById(R.id.M);
        previewText = (TextView) findViewById(R.id.U);
        deleteButton= (ImageView) findViewById(R.id.u);
        backLayout = (LinearLayout) findViewById(R.id.w);
        LinearLayout rl_title= (LinearLayout) findViewById(R.id.Q);
        //预览View适配器
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
        viewPager.setAdapter(pagerAdapter);
        indexText = (TextView) findViewById(R.id.k);
        deleteButton.setBackgroundResource(R.drawable.f);
        if(showDelete){
            deleteButton.setVisibility(View.VISIBLE);
        }else{
            deleteButton.setVisibility(View.GONE);
        }
        backLayout.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
    }

    /**
     * 预览图片等viewpager集合设置
     * @param savedInstanceState
     */
    private void setUpViewPager(Bundle savedInstanceState) {
        // Before any page is selected the counter is built from 1 and the total.
        updateIndexText(null);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // arg0 is zero-based, so on the third of five pages it is 2 and the string is
                // given 3 and 5.
                CharSequence text = getString(R.string.m, arg0 + 1,
                        viewPager.getAdapter().getCount());
                indexText.setText(text);
                previewText.setText("预览("+text+")");
                currentIndex = arg0;//设置预览页面 当前选择的图片的下标
            }

        });
        // After recreation the saved page wins over the intent's image_index.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        viewPager.setCurrentItem(currentPosition);
    }

    //保存当前图片 oriention发送变化时会调用
    private static final String STATE_POSITION = "state_position";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, viewPager.getCurrentItem());
    }

    /**
     * 更新预览图片上面显示当前浏览图片的下标 如 1/5 2/5
     * @param pos
     */
    private void updateIndexText(Integer pos) {
        CharSequence text = null;
        // pos is expected already 1-based, as the delete path passes position+1 or the new size;
        // null means the first page.
        if(pos !=null){
            text = getString(R.string.m, pos,
                    viewPager.getAdapter().getCount());
        }else{
            text = getString(R.string.m, 1,
                    viewPager.getAdapter().getCount());
        }
        indexText.setText(text);
        previewText.setText("预览("+text+")");
    }

    //删除，返回按钮点击事件监听
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Only these two ids are handled; any other view sharing this listener does nothing.
            if(id == R.id.u){
                //删除
                showDeleteDialog(currentIndex);
            }
            if (id == R.id.w){
                finish();
            }
        }
    };

    /**
     * 删除图片网铺设配器放入数据并返回预览页面 刷新显示内容
     * @param position
     */
    private void showDeleteDialog(final int position){
        BaseDialog hintDialog = new BaseDialog(ImagePagerActivity.this, "确认要删除这张图片？", new DialogCallBack() {
            @Override
            public void onSure() {
                // A single remaining entry is removed at index 0 whatever position says; otherwise
                // the entry at position goes, e.g. index 2 of five images leaves four.
                if(imageUrls.size()>0){
                    //如果大于0说明有为删除的图片
                    if(imageUrls.size()==1){
                        imageUrls.remove(0);//只有最后一张图片且没有删除，还有一张图片
                    }else{
                        imageUrls.remove(position);//删除的位置
                    }
                }
                Intent backintent = new Intent();
                backintent.putStringArrayListExtra("imgArrayList", imageUrls);
                if (imageUrls.size() > 0){
                    //还有图片
                    if(imageUrls.size()>position){
                        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(position);//加1是因为view图片总是从0开始的
                        updateIndexText(position+1);//更新
                    }else if(imageUrls.size()==position){
                        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
                        viewPager.setAdapter(pagerAdapter);
                        viewPager.setCurrentItem(imageUrls.size()-1);//加1是因为view图片总是从0开始的
                        updateIndexText(imageUrls.size());//更新
                    }
                    //刷新下adapter的数据
                    pagerAdapter.notifyDataSetChanged();//更新后也要给已删除的集合添加相应的值
                    // Each entry is an index into the list as it stood at that deletion, not into
                    // the original list: deleting index 1 twice from three images records 1, 1,
                    // meaning original items 1 and 2.
                    deletedPositions.add(position);
                    backintent.putStringArrayListExtra("imgArrayList", imageUrls);
                    backintent.putIntegerArrayListExtra("imgDeleteArrayList", deletedPositions);//记录添加删除的条数
                    // Only the most recent deleted index is kept under delete_position.
                    backintent.putExtra("delete_position", position);
                    // The result is replaced after every deletion, so the one set last is what
                    // the caller receives.
                    setResult(RESULT_OK,backintent);

                }else{
                    // When the list becomes empty, 0 is recorded whatever the current index was.
                    deletedPositions.add(0);
                    backintent.putStringArrayListExtra("imgArrayList", imageUrls);
                    backintent.putIntegerArrayListExtra("imgDeleteArrayList", deletedPositions);//记录添加删除的条数
                    backintent.putExtra("delete_position",position);
                    setResult(RESULT_OK,backintent);//删除图片后，没有一张图片了 不用再跳到预览页面了
                    // Nothing is left to show, so the viewer closes straight away with the result
                    // set above.
                    finish();
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void getInputContent(String content) {

            }
        });
        hintDialog.show();
    }



    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<String> imageUrls;//图片 即可以是在线的也可以是本地的

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> imglist) {
            super(fm);
            this.imageUrls = imglist;
        }
        @Override
        public int getCount() {
            // A missing imgArrayList extra leaves the list null, which counts as zero pages.
            return imageUrls == null ? 0 : imageUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            String url = imageUrls.get(position);
            // Each page gets its own path but the single activity-wide isLocalPath flag.
            return ImageDetailFragment.newInstance(url,isLocalPath);//传入是否按本地路径读取显示
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        deletedPositions.clear();
    }
}

/*
 * Shows the user's tests as rows with a coloured score ring, a status-dependent button label and
 * colour, and type, attempt, status and time texts. The finishstatus set through setStatus
 * switches between modes. At 1 the ring shows the score and the row shows the test date. At 2
 * clicks are enabled that launch the test screen. Any other value leaves the button disabled and
 * uses the pending-exam texts. setData must supply the list before the adapter is shown, because
 * getCount and getView read it without a null check. Each ViewHodler stores the position it was
 * last bound to, and the shared click listener reads that holder from the tag of the row, button
 * or image to find the tapped test.
 */
package com.torrabex.app.mlc.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretec.view.RoundProgressBar;
import com.lidroid.xutils.BitmapUtils;
import com.torrabex.app.mlc.MyApplication;
import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.activities.CourseTestActivity;
import com.torrabex.app.mlc.remote.response.CourseTestInfo;
import com.torrabex.app.mlc.remote.response.MyTest;

import java.util.ArrayList;
import java.util.HashMap;

public class MyTestAdapter extends BaseAdapter {

    private final Context mContext;
    private final Resources res;
    private final LayoutInflater inflater;
    private ArrayList<MyTest> datas;
    @SuppressLint("UseSparseArrays")
    private HashMap<Integer, Bitmap> bgs = new HashMap<Integer, Bitmap>();
    private BitmapUtils bitmapUtils;
    /**
     * Only the values 1 and 2 are tested. 1 selects the result display in setValue and getColor,
     * and 2 enables clicking in getView.
     */
    private int finishstatus;

    public MyTestAdapter(Context context) {
        this.mContext = context;
        res = mContext.getResources();
        inflater = LayoutInflater.from(mContext);
        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configThreadPoolSize(5);
        bitmapUtils.configMemoryCacheEnabled(false);
    }

    /**
     * Replaces the list reference only. Nothing here asks the list view to redraw.
     */
    public void setData(ArrayList<MyTest> data) {
        datas = data;
    }

    public void setStatus(int status) {
        finishstatus = status;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHodler hodler;
        MyTest info = datas.get(position);
        if (v == null) {
            v = inflater.inflate(R.layout.my_test_item, null);
            hodler = new ViewHodler();
            hodler.itemTitel = (TextView) v.findViewById(R.id.item_title);
            hodler.itemTime = (TextView) v.findViewById(R.id.item_time);
            hodler.itemType = (TextView) v.findViewById(R.id.item_type);
            hodler.itemTestnum = (TextView) v.findViewById(R.id.item_testnum);
            hodler.itemStatus = (TextView) v.findViewById(R.id.item_status);
            hodler.itemTestdate = (TextView) v.findViewById(R.id.item_testdate);
            hodler.itemBtn = (Button) v.findViewById(R.id.testbtn);
            hodler.itemTestimg = (ImageView) v.findViewById(R.id.testimg);
            hodler.itemProgress = (RoundProgressBar) v.findViewById(R.id.item_score);
            // The holder records its current position because the shared listener gets only the
            // clicked view.
            hodler.position = position;
            v.setTag(hodler);
            // The holder is placed on the button and the image too, so a click on any of the three
            // views leads the listener to the same holder.
            hodler.itemBtn.setTag(hodler);
            hodler.itemTestimg.setTag(hodler);
        } else {
            hodler = (ViewHodler) v.getTag();
            // A recycled row takes the new position before binding, otherwise a click would open
            // the test that row showed earlier.
            hodler.position = position;
        }
        hodler.setValue(info);
        // Listeners are attached only in mode 2, where the whole row, the button and the image all
        // start a test.
        if (finishstatus == 2) {
            hodler.itemBtn.setOnClickListener(onClickListener);
            v.setOnClickListener(onClickListener);
            hodler.itemBtn.setEnabled(true);
            hodler.itemTestimg.setOnClickListener(onClickListener);
        } else {
            hodler.itemBtn.setEnabled(false);
        }

        return v;

    }

    public class ViewHodler {
        TextView itemTitel;
        TextView itemType;
        TextView itemTime;
        TextView itemTestdate;
        ImageView itemTestimg;
        TextView itemStatus;
        TextView itemTestnum;
        Button itemBtn;
        RoundProgressBar itemProgress;
        int position;

        @SuppressLint("ResourceAsColor")
        public void setValue(MyTest info) {
            itemTitel.setText(info.title);
            // getColor returns a colour resource id, which is resolved here to an actual colour
            // value.
            int color = res.getColor(getColor(info));
            itemProgress.setCricleProgressColor(color);
            itemProgress.setTextColor(color);
            if (finishstatus == 1) {
                // In result mode, whether the test was ever taken is passed to the ring, along
                // with the score. The default text is "absent from exam".
                itemProgress.setShow0Text(info.testnum > 0);
                itemProgress.setProgress(info.score);
                itemProgress.setDefaultText("缺考");
            } else {
                // Otherwise the ring's default text reads "makeup exam" after at least one
                // attempt, and "exam" before any.
                if (info.testnum > 0) {
                    itemProgress.setDefaultText("补考");
                } else {
                    itemProgress.setDefaultText("考试");
                }
            }
            itemBtn.setBackgroundResource(getBtnbg(info));
            String sbtn = res.getString(R.string.test_join);
            // Label rules: with no attempts, the label follows the date window (expired, not
            // started, or join). With 1 attempt and status 0 it says rejoin, with 2 attempts and
            // status 0 it says unpassed, and status 1 says passed. Other cases, such as 3 attempts
            // with status 0, keep the join label.
            if (info.testnum == 0) {
                if (info.isExpired()) {
                    sbtn = res.getString(R.string.test_expired);
                } else if (info.isNotStart()) {
                    sbtn = res.getString(R.string.test_not_start);
                } else {
                    sbtn = res.getString(R.string.test_join);
                }
            } else if (info.testnum == 1 && info.status == 0) {
                sbtn = res.getString(R.string.test_rejoin);
            } else if (info.testnum == 2 && info.status == 0) {
                sbtn = res.getString(R.string.test_unpassed);
            } else if (info.status == 1) {
                sbtn = res.getString(R.string.test_passed);
            }
            itemBtn.setText(sbtn);
            itemType.setText(res.getString(R.string.test_item_type) + "：" + getType(info.type));
            itemTestnum.setText(res.getString(R.string.test_item_testnum) + "：" + info.testnum);
            itemStatus.setText(res.getString(R.string.test_item_status) + "：" + getStatus(info.status));
            String s_testdate = res.getString(R.string.test_item_testdate) + "：" + info.testdate;
            String s_time;
            // Result mode hides the image and prefers the date the test was taken, falling back to
            // the end time when that date is null or empty.
            if (finishstatus == 1) {
                itemTestimg.setVisibility(View.GONE);
                if (info.testdate != null && info.testdate.length() > 0) {
                    s_time = res.getString(R.string.test_item_testdate) + "：" + info.testdate;
                } else {
                    s_time = res.getString(R.string.test_item_edate) + "：" + info.etime;
                }
            } else {
                itemTestimg.setVisibility(View.VISIBLE);
                // Before the test opens its start time is shown, and after that its end time.
                if (info.isNotStart()) {
                    s_time = res.getString(R.string.test_item_bdate) + "：" + info.btime;
                } else {
                    s_time = res.getString(R.string.test_item_edate) + "：" + info.etime;
                }
            }
            itemTestdate.setText(s_time);
            // The duration value is followed by the Chinese word for minutes.
            itemTime.setText(res.getString(R.string.test_item_time) + "：" + info.time + "分钟");
        }

        /**
         * The default is the unpassed colour. In result mode only status 1 changes it, to passed.
         * In the other modes a started test gets the retake colour for status 0 and the untested
         * colour for any other status, while a test that has not started keeps the default.
         */
        public int getColor(MyTest info) {
            int color = R.color.test_unpassed;
            if (finishstatus == 1) {
                if (info.status == 1) {
                    color = R.color.test_passed;
                }
            } else {
                if (!info.isNotStart()) {
                    if (info.status == 0) {
                        color = R.color.test_repass;
                    } else {
                        color = R.color.test_untest;
                    }
                }
            }
            return color;

        }

        /**
         * Status 2 is orange when the test is expired or not yet started and red while it is open.
         * Status 1 is green, 0 stays orange, and any other value is red.
         */
        public int getBtnbg(MyTest info) {
            int bgRes = R.drawable.btn_shape_orange;
            if (info.status == 2) {
                if (info.isExpired() || info.isNotStart()) {
                    bgRes = R.drawable.btn_shape_orange;
                } else {
                    bgRes = R.drawable.btn_shape_red;
                }
            } else if (info.status == 1) {
                bgRes = R.drawable.btn_shape_green;
            } else if (info.status != 0) {
                bgRes = R.drawable.btn_shape_red;
            }
            return bgRes;
        }

        /**
         * 0 maps to unpassed and 1 to passed. Every other value, 2 included, maps to not joined.
         */
        public String getStatus(int status) {
            String sstatus;
            if (status == 0) {
                sstatus = res.getString(R.string.test_unpassed);
            } else if (status == 1) {
                sstatus = res.getString(R.string.test_passed);
            } else if (status == 2) {

                sstatus = res.getString(R.string.test_unjoin);
            } else {
                sstatus = res.getString(R.string.test_unjoin);
            }
            return sstatus;

        }

        /**
         * Only type 1 is a course test. Every other value is shown as a standalone test.
         */
        public String getType(int type) {
            String stype;
            if (type == 1) {

                stype = res.getString(R.string.test_type_course);
            } else if (type == 2) {
                stype = res.getString(R.string.test_type_alone);
            } else {
                stype = res.getString(R.string.test_type_alone);
            }
            return stype;
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @SuppressLint("ShowToast")
        @Override
        public void onClick(View v) {
            // The tag of every view given this listener is a ViewHodler, and its stored position
            // selects the row's test.
            ViewHodler hodler = (ViewHodler) v.getTag();
            int positon = hodler.position;
            MyTest test = datas.get(positon);
            if (test.isNotStart()) {
                // A test whose start time has not come shows a short "exam has not started yet"
                // toast instead of opening.
                Toast.makeText(MyApplication.getContext(), "考试还未开始", Toast.LENGTH_SHORT).show();
            } else {
                CourseTestInfo testInfo = new CourseTestInfo();
                // The test id is sent as the course id, which is what the test screen receives.
                testInfo.courseid = test.testid;
                testInfo.title = test.title;
                testInfo.time = test.time + "";
                startTest(testInfo);
            }
        }
    };

    /**
     * Only the course id and title are put into the intent for CourseTestActivity.
     */
    private void startTest(CourseTestInfo testInfo) {
        Intent testIntent = new Intent(mContext, CourseTestActivity.class);
        testIntent.putExtra("courseid", testInfo.courseid);
        testIntent.putExtra("course_title", testInfo.title);
        mContext.startActivity(testIntent);
    }
}

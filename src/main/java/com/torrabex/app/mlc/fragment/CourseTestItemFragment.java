/*
 * Shows one test question: a list whose header holds the numbered title and a right-or-wrong tip,
 * with option rows from CourseItemListAdapter over the same TestInfo. The host creates it with the
 * question's zero-based position. After the view exists, the host can call hasAnswer, showErroeTip
 * and setCannotEdit to check, grade and lock the question.
 */
package com.torrabex.app.mlc.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torrabex.app.mlc.R;
import com.torrabex.app.mlc.adapter.CourseItemListAdapter;
import com.torrabex.app.mlc.remote.response.TestInfo;

public class CourseTestItemFragment extends Fragment {

    private CourseItemListAdapter adapter;
    private ListView list;
    private TestInfo question;
    private LayoutInflater inflater;
    private int serial;
    private LinearLayout erroeTipView;
    private TextView isError,isErrorText,tipAnswer;

    /**
     * serial is zero-based and is shown plus one.
     */
    public CourseTestItemFragment(int serial,TestInfo question) {
        super();
        this.question = question;
        this.serial = serial;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so it already exists when initView attaches it and when setCannotEdit
        // is called.
        adapter = new CourseItemListAdapter(getActivity(),question);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.course_test_view_item, null);
        list = (ListView) view.findViewById(R.id.list);
        initView();
        return view;
    }

    private void initView() {
        View headView = inflater.inflate(R.layout.course_item_list_head_view, null);
        isError = (TextView)headView.findViewById(R.id.erro_tip_is_error);
        isErrorText = (TextView)headView.findViewById(R.id.erro_tip_is_error_text);
        erroeTipView = (LinearLayout)headView.findViewById(R.id.erro_tip);

        tipAnswer = (TextView)headView.findViewById(R.id.tip_answer);
        TextView title = (TextView)headView.findViewById(R.id.question_title);
        // For example, serial 0 and title "Q" give "1.Q".
        title.setText(new StringBuilder(String.valueOf(serial+1)).append(".").append(this.question.title).toString());
        list.addHeaderView(headView);
        list.setAdapter(adapter);
    }
    public boolean hasAnswer(){
        return question.isAnswer();
    }
    /**
     * Requires the header views from initView. A right answer shows "√" and the answer in the
     * backgroud color, with the tip hidden. A wrong answer shows "X" in orange, with the tip
     * giving the answer.
     */
    public void showErroeTip(){
        erroeTipView.setVisibility(View.VISIBLE);
        if(question.isAnswerRight()){
            tipAnswer.setVisibility(View.GONE);
            isError.setText("√");
            isErrorText.setText(String.format(getString(R.string.course_test_true),question.anwser));
            isError.setTextColor(getResources().getColor(R.color.backgroud));
            isErrorText.setTextColor(getResources().getColor(R.color.backgroud));
        }else{
            tipAnswer.setVisibility(View.VISIBLE);
            isError.setText("X");
            isErrorText.setText(getString(R.string.course_test_error));
            isError.setTextColor(getResources().getColor(R.color.orange));
            isErrorText.setTextColor(getResources().getColor(R.color.orange));
            tipAnswer.setText(String.format(getString(R.string.course_test_error_tip),question.anwser));
        }
    }
    /**
     * Stops the adapter from accepting edits, for example after the answers have been checked.
     */
    public void setCannotEdit(){
        adapter.setCanEdit(false);
    }
}

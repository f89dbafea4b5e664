/*
 * Shows one help category as a vertical, divided list. Both the toolbar title and the questions
 * come from the starting intent, under the keys QuestionAct.startQuestionType writes.
 */
package com.lordevel.app.act.me;

import android.content.Intent;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.Bind;

import com.lordevel.app.R;
import com.lordevel.app.act.BaseAct;
import com.lordevel.app.adapter.QuestionAdapter;
import com.lordevel.app.model.Question;

import java.util.List;

public class QuestionTypeAct extends BaseAct {

    @Bind(R.id.qt_recycler) RecyclerView mRecycler;

    private List<Question> questions;
    private QuestionAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.question_type;
    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // If the "title" extra is absent, -1 is passed to setToolbarTitle.
        setToolbarTitle(intent.getIntExtra("title", -1));
        // The unchecked cast trusts the "questions" extra to be a List of Question. If the extra
        // is missing, null goes straight to the adapter.
        questions = (List<Question>) intent.getSerializableExtra("questions");
        adapter = new QuestionAdapter(this, questions, R.layout.question_item);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mRecycler.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public void finish() {
        super.finish();
        // The slide-out animation is started after super.finish().
        playFinishSlideAnim();
    }}

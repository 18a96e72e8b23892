/*
 * Developer screen that fills the two mock-exam question widgets with sample data so they can be
 * viewed on a device. onCreate builds a ChoiceEntity with a title and three options and hands it
 * to ListeningChoiceView.udpateView. It then builds a BlanksEntity with three empty items and an
 * empty icon URL for FillInTheBlanksView.
 */
package com.galnerex.caidou.ui.develop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.ixnevel.mockexam.entity.v0.blanks.BlanksEntity;
import com.ixnevel.mockexam.entity.v0.blanks.BlanksItemEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceEntity;
import com.ixnevel.mockexam.entity.v0.choice.ChoiceItemEntity;
import com.ixnevel.mockexam.widget.FillInTheBlanksView;
import com.ixnevel.mockexam.widget.ListeningChoiceView;
import com.galnerex.caidou.R;

import java.util.ArrayList;
import java.util.List;

public class MockViewActivity extends BaseDevelopActivity {

    private Toolbar              mToolbar;
    private ListeningChoiceView  mChoiceView;
    private FillInTheBlanksView  mFillInTheBlanks;

    public static void startActivity(Activity context) {
        context.startActivity(new Intent(context, MockViewActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ssound_activity_develop_mock_view);
        mToolbar = getToolbar(0, true);
        mToolbar.setTitle("模考-试题控件");

        ChoiceEntity choiceEntity = new ChoiceEntity();
        choiceEntity.title = "1. How`s the weather today ?";

        List<ChoiceItemEntity> choiceItems = new ArrayList<>();

        // The variable itemEntity is reused, but each option is a new object. The list therefore
        // holds three distinct entries in the order apple, banana, pear.
        ChoiceItemEntity itemEntity = new ChoiceItemEntity();
        itemEntity.name = "apple.";
        choiceItems.add(itemEntity);

        itemEntity = new ChoiceItemEntity();
        itemEntity.name = "banana.";
        choiceItems.add(itemEntity);

        itemEntity = new ChoiceItemEntity();
        itemEntity.name = "pear.";
        choiceItems.add(itemEntity);

        choiceEntity.choiceItems = choiceItems;

        mChoiceView = (ListeningChoiceView) findViewById(R.id.listening_choice_view);
        // The entity is complete before udpateView is called, because choiceItems is assigned
        // above.
        mChoiceView.udpateView(choiceEntity);

        BlanksEntity blanksEntity = new BlanksEntity();
        // The icon URL is set to an empty string, not left as a field default.
        blanksEntity.iconUrl = "";

        List<BlanksItemEntity> blankItems = new ArrayList<>();
        // No fields are set on these items; the list only gives the widget three entries to lay
        // out.
        BlanksItemEntity blanksItemEntity = new BlanksItemEntity();
        blankItems.add(blanksItemEntity);

        blanksItemEntity = new BlanksItemEntity();
        blankItems.add(blanksItemEntity);

        blanksItemEntity = new BlanksItemEntity();
        blankItems.add(blanksItemEntity);

        blanksEntity.blanksItems = blankItems;

        mFillInTheBlanks = (FillInTheBlanksView) findViewById(R.id.fill_in_the_blanks);
        mFillInTheBlanks.udpateView(blanksEntity);

    }

    @Override
    public String getPageName() {
        return "MockViewActivity";
    }

}

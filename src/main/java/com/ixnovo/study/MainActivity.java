/*
 * Hosts the app's five top sections as tabs, each backed by its own activity, and switches between
 * them from a radio group. Tabs are added in a fixed order, so tag and position match: index 0,
 * lesson 1, news 2, teacher 3, myspace 4. The shared Setting.INDEX chooses the tab shown on
 * creation, and after that the checked radio button selects the tab by tag.
 */
package com.ixnovo.study;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

public class MainActivity extends TabActivity {
    private TabHost tabHost;
    private TextView main_tab_new_message; 
    
    private RadioButton main_tab_lesson;
    private RadioButton mRadio;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// This must come before setContentView, because the framework rejects window features
    	// requested after the content is set.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main);
        
        
        
        mRadio = (RadioButton) findViewById(R.id.main_tab_findtick);
        main_tab_lesson = (RadioButton) findViewById(R.id.main_tab_lesson);
        
        //获取TabHost对象
        tabHost = getTabHost();
        //创建一个新的Intent，包装首页Activity类
        Intent intent = new Intent().setClass(this, IndexHomeActivity.class);
        
        // Each tab uses the same text for its tag and its indicator, and the tag is what the later
        // setCurrentTabByTag calls match.
        TabHost.TabSpec spec = tabHost.newTabSpec("index").setIndicator("index").setContent(intent);
        //添加进我们的tab中
        tabHost.addTab(spec);

        //新建一个intent进行重置操作
        
        intent = new Intent().setClass(this, IndexLessonActivity.class);
        //重置Spec
        spec = tabHost.newTabSpec("lesson").setIndicator("lesson").setContent(intent);
        //添加
        tabHost.addTab(spec);
        
        
        intent = new Intent().setClass(this, NewsSelectActivity.class);
        spec = tabHost.newTabSpec("news").setIndicator("news").setContent(intent);
        tabHost.addTab(spec);
        
        intent = new Intent().setClass(this, FindTickActivity.class);
        spec = tabHost.newTabSpec("teacher").setIndicator("teacher").setContent(intent);
        tabHost.addTab(spec);
        
        /**
         * 个人中心
         */
        intent = new Intent().setClass(this, IndexMySpaceActivity.class);
        spec = tabHost.newTabSpec("myspace").setIndicator("myspace").setContent(intent);
        tabHost.addTab(spec);

        // For indexes 3 and 1 the matching radio button is checked too, so the bar agrees with the
        // tab. The change listener is attached only further down, so these setChecked calls do not
        // switch tabs by themselves.
        if(Setting.INDEX==3){
            tabHost.setCurrentTabByTag("teacher");
            mRadio.setChecked(true);
            
        }
        if(Setting.INDEX==1){
            tabHost.setCurrentTabByTag("lesson");
            main_tab_lesson.setChecked(true);
            
        }
        // Selects the tab by position. Given the fixed order above, 3 and 1 repeat the tag
        // choices, while 0, 2 or 4 pick index, news or myspace and leave the radio buttons as the
        // layout set them.
        tabHost.setCurrentTab(Setting.INDEX);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.main_tab_group);
        //根据选中的按钮切换tab
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to a tab tag, and an unknown id leaves the current tab
                // unchanged.
                switch (checkedId) {
                case R.id.main_tab_addIndex:
                    tabHost.setCurrentTabByTag("index");
                    break;
                case R.id.main_tab_lesson:
                    tabHost.setCurrentTabByTag("lesson");
                    break;
                case R.id.main_tab_news:
                    tabHost.setCurrentTabByTag("news");
                    break;
                case R.id.main_tab_findtick:
                    tabHost.setCurrentTabByTag("teacher");
                    break;
                case R.id.main_tab_myspace:
                    tabHost.setCurrentTabByTag("myspace");
                    break;
                default:
                    break;
                }
            }
        });
    }
    
}

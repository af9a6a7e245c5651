package com.ixnovo.study;

import android.app.Activity;

/**
 * 课程列表页面的父类。
 */
public class BaseActivity extends Activity {
}

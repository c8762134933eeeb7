package com.android.KnowingLife.xfxc.xyrecommend;

import com.android.KnowingLife.component.ContactGroup.MapViewActivity;

/**
 * 商家位置: the place of a recommendation ("posXY" as "x,y"), shown by the map stand-in.
 */
public class RecommendMapActivity extends MapViewActivity {
}

// Stand-in for the SwipeMenuListView library's SwipeMenuCreator: fills the menu a row shows when swiped.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}

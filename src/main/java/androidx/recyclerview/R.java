package androidx.recyclerview;

public final class R {

    public static final class attr {
        public static int fastScrollEnabled = 2130903468;
        public static int fastScrollHorizontalThumbDrawable = 2130903469;
        public static int fastScrollHorizontalTrackDrawable = 2130903470;
        public static int fastScrollVerticalThumbDrawable = 2130903471;
        public static int fastScrollVerticalTrackDrawable = 2130903472;
        public static int layoutManager = 2130903622;
        public static int recyclerViewStyle = 2130903920;
        public static int reverseLayout = 2130903927;
        public static int spanCount = 2130903982;
        public static int stackFromEnd = 2130903997;

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131099802;
        public static int fastscroll_margin = 2131099803;
        public static int fastscroll_minimum_range = 2131099804;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131099812;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131099813;
        public static int item_touch_helper_swipe_escape_velocity = 2131099814;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 2131231093;

        private id() {
        }
    }

    public static final class styleable {
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
        public static int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130903468, 2130903469, 2130903470, 2130903471, 2130903472, 2130903622, 2130903927, 2130903982, 2130903997};

        private styleable() {
        }
    }

    private R() {
    }
}

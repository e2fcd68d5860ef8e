package com.drarivel.widget;

public final class R {
    private R() {}

    public static final class attr {
        public static final int columnWidth = 2130968788;
        public static final int horizontalSpace = 2130969042;
        public static final int horizontalSpaceColor = 2130969043;
        public static final int horizontalStartEndSpace = 2130969044;
        public static final int numColumns = 2130969311;
        public static final int verticalSpace = 2130969742;
        public static final int verticalSpaceColor = 2130969743;
        public static final int verticalStartEndSpace = 2130969744;

        private attr() {}
    }

    public static final class string {
        public static final int app_name = 2131820581;

        private string() {}
    }

    public static final class styleable {
        public static final int GridLayout_columnWidth = 0;
        public static final int GridLayout_horizontalSpace = 1;
        public static final int GridLayout_horizontalSpaceColor = 2;
        public static final int GridLayout_horizontalStartEndSpace = 3;
        public static final int GridLayout_numColumns = 4;
        public static final int GridLayout_verticalSpace = 5;
        public static final int GridLayout_verticalSpaceColor = 6;
        public static final int GridLayout_verticalStartEndSpace = 7;
        public static final int[] GridLayout = new int[]{2130968788, 2130969042, 2130969043, 2130969044, 2130969311, 2130969742, 2130969743, 2130969744};

        private styleable() {}
    }
}

package android.support.transition;

public final class R {

    public static final class id {

        public static final int action_container = 2131296273;
        public static final int action_divider = 2131296275;
        public static final int action_image = 2131296276;
        public static final int action_text = 2131296282;
        public static final int actions = 2131296283;
        public static final int async = 2131296298;
        public static final int blocking = 2131296303;
        public static final int chronometer = 2131296333;
        public static final int forever = 2131296380;
        public static final int ghost_view = 2131296381;
        public static final int icon = 2131296394;
        public static final int icon_group = 2131296395;
        public static final int info = 2131296402;
        public static final int italic = 2131296403;
        public static final int line1 = 2131296428;
        public static final int line3 = 2131296429;
        public static final int normal = 2131296495;
        public static final int notification_background = 2131296496;
        public static final int notification_main_column = 2131296497;
        public static final int notification_main_column_container = 2131296498;
        public static final int parent_matrix = 2131296503;
        public static final int right_icon = 2131296524;
        public static final int right_side = 2131296525;
        public static final int save_image_matrix = 2131296531;
        public static final int save_non_transition_alpha = 2131296532;
        public static final int save_scale_type = 2131296533;
        public static final int tag_transition_group = 2131296588;
        public static final int text = 2131296591;
        public static final int text2 = 2131296592;
        public static final int time = 2131296600;
        public static final int title = 2131296601;
        public static final int transition_current_scene = 2131296610;
        public static final int transition_layout_save = 2131296611;
        public static final int transition_position = 2131296612;
        public static final int transition_scene_layoutid_cache = 2131296613;
        public static final int transition_transform = 2131296614;
    }
}

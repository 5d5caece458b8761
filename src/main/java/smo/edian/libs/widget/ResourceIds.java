package smo.edian.libs.widget;

/**
 * Resource ids of the widget library, each taken from the generated R.
 */
public final class ResourceIds {

    public static final class Anim {
        public static final int fade = R.anim.fade;
        public static final int fade_in = R.anim.fade_in;
        public static final int fade_out = R.anim.fade_out;
    }

    public static final class Color {
        public static final int base_loading_background = R.color.base_loading_background;
        public static final int base_text_color_light = R.color.base_text_color_light;
    }

    public static final class Drawable {
        public static final int empty = R.drawable.empty;
        public static final int error = R.drawable.error;
        public static final int no_network = R.drawable.no_network;
    }

    public static final class Selector {
        public static final int selector_btn_back_gray = R.drawable.selector_btn_back_gray;
    }

    public static final class Id {
        public static final int crop_view = R.id.crop_view;
        public static final int done = R.id.done;
        public static final int download = R.id.download;
        public static final int empty_img = R.id.empty_img;
        public static final int empty_text = R.id.empty_text;
        public static final int error_img = R.id.error_img;
        public static final int error_reload_btn = R.id.error_reload_btn;
        public static final int error_text = R.id.error_text;
        public static final int id_list_scroll_top_arraw = R.id.id_list_scroll_top_arraw;
        public static final int indicator = R.id.indicator;
        public static final int loading_layout = R.id.loading_layout;
        public static final int loading_text = R.id.loading_text;
        public static final int no_network_img = R.id.no_network_img;
        public static final int no_network_reload_btn = R.id.no_network_reload_btn;
        public static final int no_network_text = R.id.no_network_text;
        public static final int num = R.id.num;
        public static final int obj = R.id.obj;
        public static final int photo_drawee_view = R.id.photo_drawee_view;
        public static final int recyclerView = R.id.recyclerView;
        public static final int recyclerview = R.id.recyclerview;
        public static final int refreshLayout = R.id.refreshLayout;
        public static final int toolbar = R.id.toolbar;
        public static final int viewPager = R.id.viewPager;
    }

    public static final class Layout {
        public static final int activity_crop = R.layout.activity_crop;
        public static final int activity_photo_view = R.layout.activity_photo_view;
        public static final int activity_photos_view = R.layout.activity_photos_view;
        public static final int cell_item_banner_view = R.layout.cell_item_banner_view;
        public static final int dialog_tag_select = R.layout.dialog_tag_select;
        public static final int item_list_refresh_view = R.layout.item_list_refresh_view;
        public static final int item_photo_view = R.layout.item_photo_view;
        public static final int widget_empty_page = R.layout.widget_empty_page;
        public static final int widget_error_page = R.layout.widget_error_page;
        public static final int widget_loading_page = R.layout.widget_loading_page;
        public static final int widget_nonetwork_page = R.layout.widget_nonetwork_page;
    }

    public static final class Menu {
        public static final int activity_crop = R.menu.activity_crop;
    }

    public static final class Style {
        public static final int TagSelectDialog = R.style.TagSelectDialog;
    }

    public static final class Styleable {
        public static final int[] GridLayout = R.styleable.GridLayout;
        public static final int GridLayout_gridHorizontalSpace = R.styleable.GridLayout_gridHorizontalSpace;
        public static final int GridLayout_gridMaxItem = R.styleable.GridLayout_gridMaxItem;
        public static final int GridLayout_gridSpan = R.styleable.GridLayout_gridSpan;
        public static final int GridLayout_gridVerticalSpace = R.styleable.GridLayout_gridVerticalSpace;
    }
}

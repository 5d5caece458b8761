package smo.edian.libs.base;

/**
 * 库内使用的资源id，取自生成的R
 */
public final class ResourceIds {

    public static final class id {
        public static final int url = R.id.url;
        public static final int obj = R.id.obj;
        public static final int btn_ok = R.id.btn_ok;
        public static final int npb = R.id.npb;
        public static final int tv_title = R.id.tv_title;
        public static final int tv_update_info = R.id.tv_update_info;
        public static final int iv_top = R.id.iv_top;
        public static final int tv_ignore = R.id.tv_ignore;
        public static final int ll_close = R.id.ll_close;
        public static final int iv_close = R.id.iv_close;
        public static final int lib_text = R.id.lib_text;
        public static final int title = R.id.title;
        public static final int id_splash_icon = R.id.id_splash_icon;
        public static final int id_splash_bottom = R.id.id_splash_bottom;
        public static final int adview_btn = R.id.adview_btn;
        public static final int adview_mark = R.id.adview_mark;
        public static final int ad_container = R.id.ad_container;
    }

    public static final class layout {
        public static final int download_app_dialog = R.layout.download_app_dialog;
        public static final int lib_fragment_test = R.layout.lib_fragment_test;
        public static final int cell_item_content_title = R.layout.cell_item_content_title;
    }

    public static final class mipmap {
        public static final int lib_update_app_top_bg = R.mipmap.lib_update_app_top_bg;
    }

    public static final class style {
        public static final int UpdateAppDialog = R.style.UpdateAppDialog;
    }
}

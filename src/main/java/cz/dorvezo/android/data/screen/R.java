package cz.dorvezo.android.data.screen;

public final class R {
  private R() {
  }

  public static final class drawable {
    public static int debug_view_border_outline = 2131230999;

    private drawable() {
    }
  }

  public static final class id {
    public static int container = 2131362206;

    public static int decor_view_navigation_bar = 2131362267;

    public static int decor_view_status_bar = 2131362268;

    public static int main_nav_host_fragment = 2131362698;

    private id() {
    }
  }

  public static final class integer {
    public static int config_anim_time = 2131427334;

    private integer() {
    }
  }

  public static final class layout {
    public static int decor_view_layout = 2131558534;

    public static int screen_activity_layout = 2131558744;

    private layout() {
    }
  }
}

package com.belderix.ftc_service;

public final class R {

  public static final class layout {
    public static final int ftc = 2131427503;
  }

  public static final class id {
    public static final int action_settings = 2131296277;
  }

  public static final class menu {
    public static final int ftc_ = 2131492864;
  }

  public static final class string {
    public static final int action_settings = 2131623969;
    public static final int app_name = 2131624013;
    public static final int hello_world = 2131624225;
    public static final int title_activity_ftc_ = 2131624815;
  }

  public static final class drawable {
    public static final int ic_launcher = 2131231348;
  }

  public static final class dimen {
    public static final int activity_horizontal_margin = 2131165258;
    public static final int activity_vertical_margin = 2131165259;
  }

  public static final class style {
    public static final int AppBaseTheme = 2131689482;
    public static final int AppTheme = 2131689483;
  }
}

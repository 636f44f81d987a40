package io.sydatra;

public final class BuildConfig {

  private BuildConfig() {}

  public static final String NAME = "mpos.core";

  public static final String VERSION = "2.57.0-20210729-a62fbe9233";

}

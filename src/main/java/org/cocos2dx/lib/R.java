package org.cocos2dx.lib;

public final class R {
  private R() {}

  public static final class string {
    private string() {}
    public static final int done = 0x7f0a0007;

    public static final int go = 0x7f0a0008;

    public static final int next = 0x7f0a0009;

    public static final int search = 0x7f0a000a;

    public static final int send = 0x7f0a000b;
  }
}

package com.tordator.games.electionknockout;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  /**
   * Generated from the app manifest. Edit the manifest, not this file.
   */
  public final static class permission {
    public final static String C2D_MESSAGE = "com.tordator.games.electionknockout.permission.C2D_MESSAGE";
  }
}

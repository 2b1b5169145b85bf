package com.openmediation.sdk.utils.model;

/** Stand-in for OpenMediation's placement scene. */
public final class Scene {
}

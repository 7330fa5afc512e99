package com.jaltarex.enver.base;

import java.io.Serializable;

/**
 * Marker base: subclasses can be put in a Bundle or Intent as Serializable.
 */
public class BaseBean implements Serializable {
}

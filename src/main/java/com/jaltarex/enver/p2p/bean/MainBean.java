package com.jaltarex.enver.p2p.bean;

/**
 * Has no fields or methods.
 */
public class MainBean {
}

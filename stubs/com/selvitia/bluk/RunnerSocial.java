/*
 * Stand-in for the base class that GameMaker generates for social extensions (the host engine is
 * not rebuilt here); ApplovinMAX calls none of its members.
 */
package com.selvitia.bluk;

public class RunnerSocial {
}

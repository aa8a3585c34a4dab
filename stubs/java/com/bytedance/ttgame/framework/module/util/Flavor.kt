// Stand-in for the GSDK build-flavor helpers; the flavor is a build setting ("i18n" for this game).
@file:JvmName("FlavorKt")

package com.bytedance.ttgame.framework.module.util

var flavor = "i18n"

fun isCnFlavor(): Boolean = flavor.startsWith("cn")

fun isI18nFlavor(): Boolean = flavor.startsWith("i18n")

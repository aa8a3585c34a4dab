package com.bytedance.ttgame.framework.module.spi;

/** A service that ModuleManager finds and hands out. */
public interface IService {
}

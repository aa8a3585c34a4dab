package com.bytedance.ttgame.framework.module.spi;

/** A module's service interface. */
public interface IModuleApi extends IService {
}

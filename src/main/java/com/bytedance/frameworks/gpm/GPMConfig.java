/*
 * Collects the monitor's settings in one mutable object that chained setters fill and the getters
 * read back field by field. Nothing here checks or copies a value, so the object holds exactly
 * what was last set. The three nested interfaces are the hooks the host supplies for sending
 * reports, announcing scene starts and ends, and writing logs.
 */
package com.bytedance.frameworks.gpm;

/**
 * What GPMMonitor.init reads: sampling switches and intervals, app id, region, test flag, and
 * where reports, scene events and logs go. Setters chain.
 */
public class GPMConfig {

    /**
     * CN is the value the region field holds until setApp replaces it.
     */
    public enum Region { CN, SG, US }

    public interface Uploader {
        void upload(String data, String sch);
    }

    public interface SceneNotifier {
        /**
         * Each start and each end carries both the scene name and a session id, so a receiver can
         * pair an end with its start by those two values.
         */
        void notifySceneStart(String scene, String sessionId);

        void notifySceneEnd(String scene, String sessionId);
    }

    public interface Logger {
        void d(String tag, String msg);

        void e(String tag, String msg);

        void w(String tag, String msg);
    }

    /**
     * Switches that were never set read false through the getters, and intervals that were never
     * set read 0.
     */
    private boolean fpsSwitch, cpuSwitch, memorySwitch, threadSwitch;
    private int cpuInterval, memoryInterval, threadInterval;
    private int aid;
    private Region region = Region.CN;
    private boolean test;
    /**
     * The three hooks stay null until their setters run, and the getters hand that null back
     * unchanged.
     */
    private Uploader uploader;
    private SceneNotifier sceneNotifier;
    private Logger logger;

    public GPMConfig setSwitch(boolean fps, boolean cpu, boolean memory, boolean thread) {
        fpsSwitch = fps;
        cpuSwitch = cpu;
        memorySwitch = memory;
        threadSwitch = thread;
        return this;
    }

    public GPMConfig setInterval(int cpu, int memory, int thread) {
        cpuInterval = cpu;
        memoryInterval = memory;
        threadInterval = thread;
        return this;
    }

    /**
     * The region is written even when it is null, which overwrites the CN default.
     */
    public GPMConfig setApp(int aid, Region region, boolean test) {
        this.aid = aid;
        this.region = region;
        this.test = test;
        return this;
    }

    public GPMConfig setUploader(Uploader uploader) {
        this.uploader = uploader;
        return this;
    }

    public GPMConfig setSceneNotifier(SceneNotifier sceneNotifier) {
        this.sceneNotifier = sceneNotifier;
        return this;
    }

    public GPMConfig setLogger(Logger logger) {
        this.logger = logger;
        return this;
    }

    public boolean getFPSSwitch() {
        return fpsSwitch;
    }

    public boolean getCPUSwitch() {
        return cpuSwitch;
    }

    public boolean getMemorySwitch() {
        return memorySwitch;
    }

    public boolean getThreadSwitch() {
        return threadSwitch;
    }

    public int getCpuInterval() {
        return cpuInterval;
    }

    public int getMemoryInterval() {
        return memoryInterval;
    }

    public int getThreadInterval() {
        return threadInterval;
    }

    public int getAID() {
        return aid;
    }

    public Region getRegion() {
        return region;
    }

    public boolean isTest() {
        return test;
    }

    public Uploader getUploader() {
        return uploader;
    }

    public SceneNotifier getSceneNotifier() {
        return sceneNotifier;
    }

    public Logger getLogger() {
        return logger;
    }
}

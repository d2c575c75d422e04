/*
 * Builds and holds one ad instance per configured position id, grouped by ad type, and answers
 * show, hide and readiness requests across those groups. A network-specific subclass fills the id
 * arrays and supplies genAd; initAd then creates and loads every instance. getReady is the single
 * place that picks an instance: show and MARGgPlatform's flag checks both go through it, so the
 * order of types passed decides which ad wins. hide reaches every instance of each type given, not
 * just the one that was shown.
 */
package com.torlavio.sdk.gg;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The ad network's position ids by ad type, and one ad instance per configured id.
 */
public abstract class AdCtrl {

    protected String[] bannerIdList = {};
    protected String[] nativeBannerIdList = {};
    protected String[] nativeBigIdList = {};
    protected String[] intersIdList = {};
    protected String[] nativeIntersIdList = {};
    protected String[] intersVideoIdList = {};
    protected String[] videoIdList = {};
    protected String[] floatIconIdList = {};
    protected String[] nativeSplashIdList = {};
    protected String[] nativeLucencyIdList = {};
    protected boolean isInoutControllerPass;

    /**
     * Empty until initAd runs, so the lookups below check containsKey before reading a list.
     */
    private final Map<AdEvent.InstType, List<AdInst>> insts = new EnumMap<>(AdEvent.InstType.class);

    protected abstract AdInst genAd(AdEvent.InstType type);

    /**
     * Creates one instance per configured id and loads each, in place of any earlier ones.
     */
    public void initAd() {
        add(AdEvent.InstType.banner, bannerIdList);
        add(AdEvent.InstType.nativeBanner, nativeBannerIdList);
        add(AdEvent.InstType.nativeBig, nativeBigIdList);
        add(AdEvent.InstType.inters, intersIdList);
        add(AdEvent.InstType.nativeInters, nativeIntersIdList);
        add(AdEvent.InstType.intersVideo, intersVideoIdList);
        add(AdEvent.InstType.video, videoIdList);
        add(AdEvent.InstType.floatIcon, floatIconIdList);
        add(AdEvent.InstType.nativeSplash, nativeSplashIdList);
        add(AdEvent.InstType.nativeLucency, nativeLucencyIdList);
    }

    /**
     * The new list is put in the map before any load starts, so an instance that finishes loading
     * at once is already reachable; an empty id array leaves an empty list that getReady simply
     * skips.
     */
    private void add(AdEvent.InstType type, String[] ids) {
        List<AdInst> list = new ArrayList<>();
        insts.put(type, list);
        for (String id : ids) {
            AdInst inst = genAd(type);
            list.add(inst);
            inst.load(id);
        }
    }

    /**
     * The first ready instance of the types, in the order given; null when none is ready.
     */
    public AdInst getReady(AdEvent.InstType... types) {
        // Types are tried in the order passed and instances in id order, so for banner then
        // nativeBanner a ready banner always wins over a ready native banner.
        for (AdEvent.InstType type : types) {
            if (insts.containsKey(type)) {
                for (AdInst inst : insts.get(type)) {
                    if (inst.isReady()) {
                        return inst;
                    }
                }
            }
        }
        return null;
    }

    public boolean show(AdEvent.InstType... types) {
        AdInst inst = getReady(types);
        // False both when nothing is ready and when the chosen instance refuses, for example
        // inside its recordShowTimeSpace window.
        return inst != null && inst.show();
    }

    /**
     * Calls hide on every instance of the types; AdInst.hide does nothing for one that is not
     * showing.
     */
    public void hide(AdEvent.InstType... types) {
        for (AdEvent.InstType type : types) {
            if (insts.containsKey(type)) {
                for (AdInst inst : insts.get(type)) {
                    inst.hide();
                }
            }
        }
    }
}

package ru.rallara.vkmobile;

public final class R {
    public static final class integer {
        public static final int com_vk_sdk_AppId = 2130837504;
    }
}

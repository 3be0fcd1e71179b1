package com.core.sdk.confirm;

/**
 * 对话框类型
 */
public class DialogType {
    
    /**
     * The constructor is private, so getType() only ever returns 2 or 3.
     */
    public static final int TYPE_SINGLE = 2;
    public static final int TYPE_DOUBLE = 3;
    
    private int type;
    
    private DialogType(int type) {
        this.type = type;
    }
    
    public int getType() {
        return type;
    }
    
    public static DialogType createDouble() {
        return new DialogType(TYPE_DOUBLE);
    }
    
    public static DialogType createSingle() {
        return new DialogType(TYPE_SINGLE);
    }
}

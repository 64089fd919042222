// Stand-in for FTB Library's Icons: the named icons this mod uses.
package dev.ftb.mods.ftblibrary.icon;

public final class Icons {
    public static final Icon<?> ACCEPT = new Icon<>();
    public static final Icon<?> ADD = new Icon<>();
    public static final Icon<?> BACK = new Icon<>();
    public static final Icon<?> CANCEL = new Icon<>();
    public static final Icon<?> LOCK = new Icon<>();
    public static final Icon<?> MONEY = new Icon<>();
    public static final Icon<?> MONEY_BAG = new Icon<>();
    public static final Icon<?> REMOVE = new Icon<>();

    private Icons() {
    }
}

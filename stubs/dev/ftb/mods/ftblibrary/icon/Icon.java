// Stand-in for FTB Library's Icon: a picture a widget draws; nothing here draws pictures.
package dev.ftb.mods.ftblibrary.icon;

public class Icon<T> {
}

// JEI stand-in: the ingredients a player looks up; this stand-in shows recipes unfocused.
package mezz.jei.api.recipe;

public interface IFocusGroup {
}

// Stand-in for Minecraft 1.20.1's RecipeBookComponent (not the real game): tabs, search box, page and ghost
// recipe of a crafting screen's recipe book. Members the access transformer widens are public here.
package net.minecraft.client.gui.screens.recipebook;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.ClientRecipeBook;
import net.minecraft.client.Minecraft;
import net.minecraft.client.RecipeBookCategories;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.searchtree.SearchRegistry;
import net.minecraft.world.inventory.RecipeBookMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.ShapedRecipe;

public class RecipeBookComponent {
    protected final GhostRecipe f_100269_ = new GhostRecipe();
    protected RecipeBookMenu<?> f_100271_;
    protected Minecraft f_100272_;
    public final List<RecipeBookTabButton> f_100279_ = new ArrayList<>();
    public RecipeBookTabButton f_100280_;
    private EditBox f_100281_;
    private ClientRecipeBook f_100283_;
    protected RecipeBookPage f_100284_ = new RecipeBookPage();
    private final List<ItemStack> stackedContents = new ArrayList<>();
    private boolean visible;
    private boolean widthTooNarrow;

    /** Opens the book: one tab button per crafting category, the first selected. */
    public void m_100309_(int width, int height, Minecraft minecraft, boolean widthTooNarrow, RecipeBookMenu<?> menu) {
        this.f_100272_ = minecraft;
        this.f_100271_ = menu;
        this.f_100283_ = minecraft.f_91074_.m_108631_();
        this.widthTooNarrow = widthTooNarrow;
        // Always opens the book, unlike Minecraft, which reads the book's saved open state for
        // this menu's book type.
        this.visible = true;
        this.f_100281_ = new EditBox();
        int left = (width - 147) / 2 - (widthTooNarrow ? 0 : 86);
        int top = (height - 166) / 2;
        f_100284_.init(left, top);
        f_100279_.clear();
        for (RecipeBookCategories category : RecipeBookCategories.f_92259_)
            f_100279_.add(new RecipeBookTabButton(category));
        f_100280_ = f_100279_.get(0);
        f_100280_.m_94635_(true);
        m_100389_();
        int shown = 0;
        for (RecipeBookTabButton tab : f_100279_)
            if (tab.m_100449_(f_100283_)) tab.m_264152_(left - 30, top + 3 + 27 * shown++);
    }

    public boolean m_100385_() {
        return visible;
    }

    /**
     * Only stores the flag, unlike Minecraft, which also rebuilds the book when shown, saves the
     * open state and sends the settings to the server.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int updateScreenPosition(int width, int imageWidth) {
        return visible && !widthTooNarrow ? 177 + (width - imageWidth - 200) / 2 : (width - imageWidth) / 2;
    }

    /** Counts the items of the menu, result aside, then lists the selected tab again. */
    public void m_100389_() {
        stackedContents.clear();
        for (int i = 0; i < f_100271_.f_38839_.size(); i++)
            if (i != f_100271_.m_6636_() && !f_100271_.m_38853_(i).m_7993_().m_41619_())
                stackedContents.add(f_100271_.m_38853_(i).m_7993_());
        m_100382_(false);
    }

    public void m_100382_(boolean resetPage) {
        List<RecipeCollection> collections = new ArrayList<>(f_100283_.m_90623_(f_100280_.m_100455_()));
        collections.forEach(c -> c.canCraft(stackedContents, f_100271_.getGridWidth(), f_100271_.getGridHeight()));
        collections.removeIf(c -> !c.m_100498_() || !c.m_100515_());
        String query = f_100281_.m_94155_();
        if (!query.isEmpty()) {
            Set<RecipeCollection> found = new HashSet<>(f_100272_.m_231372_(SearchRegistry.f_119943_)
                    .m_6293_(query.toLowerCase(Locale.ROOT)));
            collections.removeIf(c -> !found.contains(c));
        }
        if (f_100283_.m_12689_(f_100271_)) collections.removeIf(c -> !c.m_100512_());
        f_100284_.m_100436_(collections, resetPage);
    }

    public boolean charTyped(char typed) {
        // Runs even while the book is hidden and always reports the key as used, unlike Minecraft,
        // which types into the search only while the book is visible.
        f_100281_.setValue(f_100281_.m_94155_() + typed);
        m_100382_(false);
        return true;
    }

    /** Adds the result and each ingredient to the ghost recipe, over the grid slots it belongs in. */
    public void m_7173_(Recipe<?> recipe, List<Slot> slots) {
        f_100269_.setRecipe(recipe);
        ItemStack result = recipe.m_8043_(f_100272_.f_91073_.m_9598_());
        f_100269_.addIngredient(Ingredient.of(result.m_41720_()), slots.get(0).x, slots.get(0).y);
        int gridWidth = f_100271_.getGridWidth();
        int width = recipe instanceof ShapedRecipe shaped ? shaped.m_44220_() : gridWidth;
        List<Ingredient> ingredients = recipe.m_7527_();
        for (int i = 0; i < ingredients.size(); i++) {
            int cell = i / width * gridWidth + i % width;
            if (ingredients.get(i).m_43947_() || cell >= gridWidth * f_100271_.getGridHeight()) continue;
            Slot slot = slots.get(cell + 1);
            f_100269_.addIngredient(ingredients.get(i), slot.x, slot.y);
        }
    }

    /** A recipe click clears the ghost and asks the server to place it; a tab click selects the tab. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!visible) return false;
        if (f_100284_.mouseClicked(mouseX, mouseY, button)) {
            f_100269_.m_100140_();
            // Always sends shift as not held, unlike Minecraft, which passes the shift key's state
            // and then hides the book on a narrow screen.
            f_100272_.gameMode.m_105217_(f_100272_.f_91074_.f_36096_.f_38840_, f_100284_.getLastClickedRecipe(), false);
            return true;
        }
        for (RecipeBookTabButton tab : f_100279_) {
            if (!tab.mouseClicked(mouseX, mouseY, button)) continue;
            if (f_100280_ != tab) {
                f_100280_.m_94635_(false);
                f_100280_ = tab;
                tab.m_94635_(true);
                m_100382_(true);
            }
            return true;
        }
        return false;
    }

    public GhostRecipe getGhostRecipe() {
        return f_100269_;
    }

    public RecipeBookPage getPage() {
        return f_100284_;
    }
}

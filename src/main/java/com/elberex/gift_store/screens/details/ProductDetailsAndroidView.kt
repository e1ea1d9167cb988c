/*
 * Renders a gift-store product's details screen and sends user actions to ProductDetailsPresenter.
 * Views are looked up lazily from root, each on first access. bindView wires the click listeners,
 * the image adapter and the snap helper linked to the page indicator. After that the presenter
 * pushes state through bindItem and the show/hide methods, which swap pairs of views such as
 * content/empty, add-to-cart/go-to-cart and image list/stub. Favorite state appears in two places:
 * an optional toggle in the layout and a menu item captured in prepareMenu. When a
 * StoreMenuDelegate is set, it takes over the menu resource, menu preparation, item selection and
 * cart count.
 */
package com.elberex.gift_store.screens.details

import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.elberex.core.data.api.Image
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.favorites.FavoriteAddedSnackBar
import com.elberex.core.services.favorites.FavoriteRemovedSnackBar
import com.elberex.core.utils.DeepLinkHandler
import com.elberex.core.view.image.ElberexImageView
import com.elberex.core.view.page_indicator.IndicatorSnapHelper
import com.elberex.core.view.page_indicator.RecyclerViewIndicator
import com.elberex.core.getModuleTitle
import com.elberex.core.string
import com.elberex.core.tint
import com.elberex.core.toHtml
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDetailsDto
import com.elberex.gift_store.screens.common.GiftsCommonAndroidView
import com.elberex.gift_store.screens.main.StoreMenuDelegate
import javax.inject.Inject

internal class ProductDetailsAndroidView @Inject constructor(
        @IsTablet private val isTablet: Boolean,
        private val deepLinkHandler: DeepLinkHandler,
) : GiftsCommonAndroidView<ProductDetailsPresenter>(), View.OnClickListener {

    /**
     * Shown in place of the image list when the product has no images.
     */
    private val imageStub: ElberexImageView by lazy {
        root.findViewById<ElberexImageView>(R.id.stub_image)
    }

    private val imagesRecyclerView: RecyclerView by lazy {
        root.findViewById<RecyclerView>(R.id.image_list)
    }

    /**
     * This is built on first access, which happens in bindView, and it needs presenter at that
     * point.
     */
    private val imagesAdapter: ProductImagesAdapter by lazy {
        ProductImagesAdapter(presenter)
    }

    private val titleView: TextView by lazy {
        root.findViewById<TextView>(R.id.title)
    }

    private val description: TextView by lazy {
        root.findViewById<TextView>(R.id.description)
    }

    private val article: TextView by lazy {
        root.findViewById<TextView>(R.id.art)
    }

    private val availableTill: TextView by lazy {
        root.findViewById<TextView>(R.id.available_till)
    }

    private val availableCount: TextView by lazy {
        root.findViewById<TextView>(R.id.available_count)
    }

    private val price: TextView by lazy {
        root.findViewById<TextView>(R.id.price)
    }

    private val addToCartButton: View by lazy {
        root.findViewById<View>(R.id.add_to_cart)
    }

    private val goCartLayout: View by lazy {
        root.findViewById<View>(R.id.go_cart_layout)
    }

    private val goCart: TextView by lazy {
        root.findViewById<TextView>(R.id.go_cart)
    }

    /**
     * This is nullable because the layout may not contain this view, so showHit and hideHit use
     * safe calls.
     */
    private val hit: View? by lazy {
        root.findViewById<View>(R.id.hit)
    }

    private val empty: View by lazy {
        root.findViewById<View>(R.id.empty)
    }

    private val content: View by lazy {
        root.findViewById<View>(R.id.content)
    }

    private val pageIndicator: RecyclerViewIndicator by lazy {
        root.findViewById<RecyclerViewIndicator>(R.id.page_indicator)
    }

    /**
     * This is optional like hit, and every use goes through a safe call.
     */
    private val favoritesView: TextView? by lazy {
        root.findViewById<TextView>(R.id.favorite)
    }

    /**
     * When non-null, this is consulted for the menu resource, menu preparation, non-favorite item
     * selection and the cart count.
     */
    private var menuDelegate: StoreMenuDelegate? = null

    /**
     * This stays null until prepareMenu runs, so favorite icon updates made before then only reach
     * favoritesView.
     */
    private var menuFavoriteItem: MenuItem? = null

    override fun bindView(view: View) {
        imagesRecyclerView.adapter = imagesAdapter
        addToCartButton.setOnClickListener(this)
        goCart.setOnClickListener(this)
        view.findViewById<View>(R.id.add_to_cart_additional).setOnClickListener(this)
        // Pairs the image list with pageIndicator so that swiping snaps from one image to the
        // next.
        val snapHelper = IndicatorSnapHelper(pageIndicator)
        snapHelper.attachToRecyclerView(imagesRecyclerView)
        // The close button is optional in the layout, so a missing view is skipped.
        view.findViewById<View>(R.id.close)?.setOnClickListener(this)

        // On tablets the store status view is hidden.
        if (isTablet) {
            storeStatusView.visibility = GONE
        }

        favoritesView?.apply {
            // Uses a color state list, so the icon tint follows the isSelected flag set by
            // setIsFavoriteActive and setIsFavoriteInactive.
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ContextCompat.getColorStateList(
                    context,
                    R.color.selector_favorite_toggle_disable
                )
            )
            setOnClickListener {
                presenter.onFavoriteClick()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_product_details
    }

    override fun getMenuResourceId(): Int {
        // The delegate's menu wins when present; otherwise the product-details menu is used.
        return menuDelegate?.getMenuResourceId() ?: R.menu.menu_product_details
    }

    override fun prepareMenu(menu: Menu) {
        super.prepareMenu(menu)
        // Kept so that the favorite methods can swap its icon later.
        menuFavoriteItem = menu.findItem(R.id.favorite)

        menuDelegate?.prepareMenu(menu) ?: super.prepareMenu(menu)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Favorite is handled before the delegate, so it works whether or not a delegate is set.
        if (menuItem.itemId == R.id.favorite) {
            presenter.onFavoriteClick()
            return true
        }
        return menuDelegate?.onMenuItemSelected(menuItem) ?: super.onMenuItemSelected(menuItem)
    }

    fun bindItem(product: ProductDetailsDto) {
        // With images, the list is shown and filled; with an empty list, the stub is shown with a
        // blank Image().
        if (product.images.isNotEmpty()) {
            imageStub.visibility = GONE
            imagesRecyclerView.visibility = VISIBLE
            imagesAdapter.setItems(product.images)
        } else {
            imagesRecyclerView.visibility = GONE
            imageStub.visibility = VISIBLE
            imageStub.setImage(Image())
        }
        titleView.text = product.name
        // The description is converted from HTML and given to deepLinkHandler together with the
        // view, rather than being assigned to the view's text directly.
        deepLinkHandler.handle(description, product.description.toHtml(), null)
        article.text = product.sku
        // The plural form is picked from price.toInt(), and the full price is the format argument.
        // For example, a price of 1 selects the "one" form.
        price.text = context.resources.getQuantityString(
            R.plurals.common_point_number_text,
            product.price.toInt(),
            product.price
        )
    }

    override fun onClick(v: View) {
        // Both add-to-cart buttons lead to the same presenter call, and clicks from any other id
        // are ignored.
        when (v.id) {
            R.id.add_to_cart -> presenter.onAddToCartClick()
            R.id.close -> presenter.onCloseClick()
            R.id.go_cart -> presenter.onCartClick()
            R.id.add_to_cart_additional -> presenter.onAddToCartClick()
        }
    }

    fun hideAvailableTill() {
        availableTill.visibility = GONE
    }

    fun showAvailableTill(till: String?) {
        availableTill.visibility = VISIBLE
        // Produces the localized label, a space, and then till.
        availableTill.text = String.format(
            "%s %s",
            context.getString(R.string.giftstore_available_till_text),
            till
        )
    }

    fun hidePageIndicator() {
        pageIndicator.visibility = GONE
    }

    fun showPageIndicator() {
        pageIndicator.visibility = VISIBLE
        // Recomputes the item count every time the indicator becomes visible.
        pageIndicator.forceUpdateItemCount()
    }

    fun showAvailableCount(count: Long) {
        availableCount.visibility = VISIBLE
        availableCount.text = context.getString(R.string.giftstore_items_left_text, count)
    }

    fun hideAvailableCount() {
        availableCount.visibility = GONE
    }

    fun showOutOfStock() {
        // This shares the availableCount view with showAvailableCount, so whichever is called last
        // sets the text.
        availableCount.visibility = VISIBLE
        availableCount.text = context.getString(R.string.giftstore_not_available_text)
    }

    fun showHit() {
        hit?.visibility = VISIBLE
    }

    fun hideHit() {
        hit?.visibility = GONE
    }

    fun showContent() {
        content.visibility = VISIBLE
        empty.visibility = GONE
    }

    fun showEmpty() {
        empty.visibility = VISIBLE
        content.visibility = GONE
    }

    override fun setCartCount(cartCount: Int) {
        // The delegate is updated first, and then the base view also receives the count.
        menuDelegate?.setCartCount(cartCount)
        super.setCartCount(cartCount)
    }

    fun setMenuDelegate(menuDelegate: StoreMenuDelegate?) {
        this.menuDelegate = menuDelegate
    }

    override fun getTitle(): String = getModuleTitle()

    override fun setTitle(title: String) {
        // The title is only changed on phones
        if(!isTablet) {
            super.setTitle(title)
        }
    }

    fun showGoCartButton(inCartCount: Int) {
        // Hides add-to-cart and shows the go-to-cart layout, with inCartCount formatted into its
        // label.
        addToCartButton.visibility = GONE
        goCartLayout.visibility = VISIBLE
        goCart.text = context.getString(R.string.giftstore_go_to_cart_button_text, inCartCount)
    }

    fun showAddToCartButton() {
        goCartLayout.visibility = GONE
        addToCartButton.visibility = VISIBLE
    }

    fun showFavoriteAddedMessage() {
        FavoriteAddedSnackBar(root)
    }

    fun showFavoriteRemovedMessage() {
        FavoriteRemovedSnackBar(root)
    }

    fun setIsFavoriteActive() {
        // The menu icon is replaced with a tinted active bookmark, and the in-layout toggle is
        // marked selected.
        menuFavoriteItem?.icon = tint(R.drawable.ic_bookmark_active, R.color.favoriteActive)
        favoritesView?.apply {
            isSelected = true
            text = context.string(R.string.common_in_favorites_text)
        }
    }

    fun setIsFavoriteInactive() {
        favoritesView?.apply {
            isSelected = false
            text = context.string(R.string.common_add_to_favorites_button)
        }
        // Restores the plain bookmark and then invalidates the options menu, which
        // setIsFavoriteActive does not do.
        menuFavoriteItem?.setIcon(R.drawable.ic_bookmark)
        invalidateOptionsMenu()
    }
}

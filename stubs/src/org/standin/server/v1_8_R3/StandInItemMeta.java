// Stand-in of the host server, for running the DrawMyThing plug-in here.
package org.standin.server.v1_8_R3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.inventory.meta.ItemMeta;

/** The meta of an item stack: display name, lore, enchantments (fireworks add effects and power). */
public class StandInItemMeta implements ItemMeta {

	private String displayName;
	private List<String> lore;
	private Map<Enchantment, Integer> enchants = new LinkedHashMap<Enchantment, Integer>();

	StandInItemMeta() {
	}

	/** Fresh meta for the material: null for air, firework meta for fireworks. */
	public static ItemMeta create(Material type) {
		if (type == null || type == Material.AIR) {
			return null;
		}
		// Every material other than air and firework rockets gets the plain meta here, unlike the
		// real server, which gives written books, skulls, leather armour and other materials their
		// own meta types.
		return type == Material.FIREWORK ? new Firework() : new StandInItemMeta();
	}

	/** Whether the meta holds nothing (so a stack with it has no meta to speak of). */
	public static boolean isEmpty(ItemMeta meta) {
		return meta instanceof StandInItemMeta && ((StandInItemMeta) meta).isEmpty();
	}

	boolean isEmpty() {
		return !hasDisplayName() && !hasLore() && !hasEnchants();
	}

	@Override
	public boolean hasDisplayName() {
		return this.displayName != null && !this.displayName.isEmpty();
	}

	@Override
	public String getDisplayName() {
		return this.displayName;
	}

	@Override
	public void setDisplayName(String name) {
		this.displayName = name;
	}

	@Override
	public boolean hasLore() {
		return this.lore != null && !this.lore.isEmpty();
	}

	@Override
	public List<String> getLore() {
		return this.lore == null ? null : new ArrayList<String>(this.lore);
	}

	@Override
	public void setLore(List<String> lore) {
		this.lore = lore == null ? null : new ArrayList<String>(lore);
	}

	@Override
	public boolean hasEnchants() {
		return !this.enchants.isEmpty();
	}

	@Override
	public Map<Enchantment, Integer> getEnchants() {
		return Collections.unmodifiableMap(new LinkedHashMap<Enchantment, Integer>(this.enchants));
	}

	@Override
	public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
		if (ench == null) {
			throw new IllegalArgumentException("Enchantment cannot be null");
		}
		if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) {
			return false;
		}
		Integer old = this.enchants.put(ench, level);
		return old == null || old != level;
	}

	@Override
	public StandInItemMeta clone() {
		try {
			StandInItemMeta copy = (StandInItemMeta) super.clone();
			copy.lore = this.lore == null ? null : new ArrayList<String>(this.lore);
			copy.enchants = new LinkedHashMap<Enchantment, Integer>(this.enchants);
			return copy;
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || obj.getClass() != getClass()) {
			return false;
		}
		StandInItemMeta other = (StandInItemMeta) obj;
		return (hasDisplayName() ? this.displayName.equals(other.displayName) : !other.hasDisplayName())
				&& (hasLore() ? this.lore.equals(other.lore) : !other.hasLore()) && this.enchants.equals(other.enchants);
	}

	@Override
	public int hashCode() {
		return Arrays.asList(hasDisplayName() ? this.displayName : null, hasLore() ? this.lore : null, this.enchants).hashCode();
	}

	@Override
	public String toString() {
		return "meta{name=" + this.displayName + ", lore=" + this.lore + ", enchants=" + this.enchants + "}";
	}

	/** Meta of a firework rocket. */
	static final class Firework extends StandInItemMeta implements FireworkMeta {

		private List<FireworkEffect> effects = new ArrayList<FireworkEffect>();
		private int power;

		@Override
		boolean isEmpty() {
			return super.isEmpty() && this.effects.isEmpty() && this.power == 0;
		}

		@Override
		public void addEffect(FireworkEffect effect) throws IllegalArgumentException {
			if (effect == null) {
				throw new IllegalArgumentException("Effect cannot be null");
			}
			this.effects.add(effect);
		}

		@Override
		public List<FireworkEffect> getEffects() {
			return Collections.unmodifiableList(new ArrayList<FireworkEffect>(this.effects));
		}

		@Override
		public boolean hasEffects() {
			return !this.effects.isEmpty();
		}

		@Override
		public int getPower() {
			return this.power;
		}

		@Override
		public void setPower(int power) throws IllegalArgumentException {
			if (power < 0 || power > 127) {
				throw new IllegalArgumentException("Power must be between 0 and 127: " + power);
			}
			this.power = power;
		}

		@Override
		public Firework clone() {
			Firework copy = (Firework) super.clone();
			copy.effects = new ArrayList<FireworkEffect>(this.effects);
			return copy;
		}

		@Override
		public boolean equals(Object obj) {
			return super.equals(obj) && this.effects.equals(((Firework) obj).effects) && this.power == ((Firework) obj).power;
		}

		@Override
		public int hashCode() {
			return super.hashCode() * 31 + this.effects.hashCode() * 7 + this.power;
		}

		@Override
		public String toString() {
			return "firework " + super.toString() + " power=" + this.power + " effects=" + this.effects;
		}
	}
}

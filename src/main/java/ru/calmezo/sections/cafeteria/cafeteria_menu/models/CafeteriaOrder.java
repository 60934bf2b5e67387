package ru.calmezo.sections.cafeteria.cafeteria_menu.models;

import java.util.ArrayList;

/**
 * Body of POST teacher/cafeteria/purchases.
 * статусы: 0 - новый заказ, -1 - отмена заказа с этим guid
 */
public class CafeteriaOrder {

    private String guid;
    private int status;
    private String presale_time;
    public String date;
    public int building_id;
    public int sale_point_id;
    private ArrayList<OrderItem> items = new ArrayList<>();

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPresale_time(String presale_time) {
        this.presale_time = presale_time;
    }

    public ArrayList<OrderItem> getItems() {
        return items;
    }

    /**
     * One position of the order: n units of the dish (type 0) or complex (type 1) with this guid.
     */
    public static class OrderItem {
        private int n;
        private String guid;
        private double cost;
        private int type;

        public OrderItem() {
        }

        public int getN() {
            return n;
        }

        public void setN(int n) {
            this.n = n;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public double getCost() {
            return cost;
        }

        public void setCost(double cost) {
            this.cost = cost;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

-- The sample jar's tables (SampleJarInterface's schema) on H2; SampleJar runs this on start.
drop all objects;
create table orders (order_number int primary key, cust_name varchar(40), order_date date, lock_time timestamp default current_timestamp, lock_version bigint);
create table lineitem (lineitem_number int primary key, quantity int, order_fk int references orders(order_number));
create table product (product_name varchar(40) primary key);
create table lineitem_product (lineitem_fk int references lineitem(lineitem_number), product_fk varchar(40) references product(product_name));

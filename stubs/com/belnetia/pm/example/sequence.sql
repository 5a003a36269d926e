-- The sequence table that HighLowIncrement reserves its chunks in (NamingJobs): one row
-- per sequence, holding the highest value handed out so far.
create table if not exists mvc_sequence ( seq_name varchar(64) primary key, seq_value bigint not null );

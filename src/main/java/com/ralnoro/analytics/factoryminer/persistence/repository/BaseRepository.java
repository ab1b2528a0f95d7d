package com.ralnoro.analytics.factoryminer.persistence.repository;

import java.io.Serializable;
import java.util.List;

import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.repository.NoRepositoryBean;

/**
 * The operations that every factory-mining repository offers: the JPA ones, the look-ups by
 * specification, and the look-ups by id in the form the services call them (an absent row gives
 * {@code null}).
 */
@NoRepositoryBean
public interface BaseRepository<T, ID extends Serializable> extends JpaRepository<T, ID> {

    List<T> findAll(Specification<T> spec);

    List<T> findAll(Specification<T> spec, Sort sort);

    Page<T> findAll(Specification<T> spec, Pageable pageable);

    long count(Specification<T> spec);

    /** The single entity that the specification matches, {@code null} when none does. */
    default T findOne(Specification<T> spec) {
        List<T> found = findAll(spec);
        if (found.size() > 1) {
            throw new IncorrectResultSizeDataAccessException(1, found.size());
        }
        return found.isEmpty() ? null : found.get(0);
    }

    default T findOne(ID id) {
        return id == null ? null : findById(id).orElse(null);
    }

    default boolean exists(ID id) {
        return id != null && existsById(id);
    }

    default void delete(ID id) {
        deleteById(id);
    }
}
